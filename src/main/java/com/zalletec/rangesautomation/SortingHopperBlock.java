/*
 * Defines the sorting hopper's block. It keeps the ENABLED state, creates the
 * SortingHopperBlockEntity that holds the items, and hands server ticking to
 * SortingHopperBlockEntity.serverTick. Placement and every neighbour change run checkPoweredState,
 * which keeps ENABLED equal to the absence of a redstone signal. Using the block on the server
 * opens the block entity's menu and sends the position along, and breaking it scatters the
 * container's contents.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A hopper that sorts into four sides and below. ENABLED is the vanilla hopper's property, so code
 * that checks HopperBlock.ENABLED treats both hoppers alike.
 */
public final class SortingHopperBlock extends BaseEntityBlock {
    /**
     * Shares the vanilla property object, so a state of this block answers to the same property
     * key as a vanilla hopper's state.
     */
    public static final BooleanProperty ENABLED = BlockStateProperties.ENABLED;

    /**
     * Built from the one-argument constructor, because the block keeps no data beyond its
     * properties.
     */
    private static final MapCodec<SortingHopperBlock> CODEC = simpleCodec(SortingHopperBlock::new);

    public SortingHopperBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new hopper starts unlocked, and onPlace corrects this at once if the hopper is placed
        // beside a powered block.
        registerDefaultState(stateDefinition.any().setValue(ENABLED, true));
    }

    @Override
    public MapCodec<SortingHopperBlock> codec() {
        return CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed sorting hopper gets its own block entity, and that entity carries the state
        // the ticker works on.
        return new SortingHopperBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks, so the client gets null and runs no hopper logic.
        // createTickerHelper also returns null when type is not the registered sorting hopper
        // type, so serverTick is never handed a mismatched entity.
        return level.isClientSide ? null : createTickerHelper(type, RangesAutomation.SORTING_HOPPER_ENTITY.get(), SortingHopperBlockEntity::serverTick);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only a newly placed hopper; ENABLED changes come through here too.
        if (!oldState.is(state.getBlock())) {
            checkPoweredState(level, pos, state);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Any neighbour change re-reads the signal, whether or not power changed.
        // checkPoweredState writes only when the value differs, so repeated updates cause no block
        // change.
        checkPoweredState(level, pos, state);
    }

    // As the vanilla hopper: a redstone signal locks it.
    private static void checkPoweredState(Level level, BlockPos pos, BlockState state) {
        // hasNeighborSignal looks for power coming into this position from all six directions,
        // including from above.
        boolean enabled = !level.hasNeighborSignal(pos);
        if (enabled != state.getValue(ENABLED)) {
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbours, so the
            // write does not fire neighborChanged around the hopper again.
            level.setBlock(pos, state.setValue(ENABLED, enabled), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The pattern match also skips the call when the block entity at pos is missing or of
        // another type.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof SortingHopperBlockEntity hopper) {
            // The position is written into the buffer that travels with the open-menu request.
            player.openMenu(hopper, buffer -> buffer.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // Drops the buffer only: the filters are ghost copies, not items.
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // dropContentsOnDestroy spills items only when the new state is a different block, so a
        // change to ENABLED keeps the buffer.
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        // The super call comes after the drop because it removes the block entity, and the
        // contents can no longer be read once it is gone.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without ENABLED registered here, the setValue calls in the constructor and in
        // checkPoweredState would throw, because the state would have no such property.
        builder.add(ENABLED);
    }
}
