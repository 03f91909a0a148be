/*
 * Defines the pulse block, a redstone source whose strength comes from POWERED: 15 when on and 0
 * when off, the same on every side. Its settings live in a PulseBlockEntity, whose menu opens when
 * the block is used. The static setPowered helpers change POWERED here; the three-argument one is
 * shared with the mod's other powered blocks.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Redstone pulser. PulseScheduler switches POWERED on and off; the block entity keeps the settings.
 */
public final class PulseBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private static final MapCodec<PulseBlock> CODEC = simpleCodec(PulseBlock::new);

    public PulseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed blocks start unpowered.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    public MapCodec<PulseBlock> codec() {
        return CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PulseBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PulseBlockEntity pulse) {
            // Written in the order PulseMenu reads it.
            player.openMenu(pulse, buffer -> {
                buffer.writeBlockPos(pos);
                // The interval in ticks and then the running flag follow the position, so the
                // reader must take an int and then a boolean in that order.
                buffer.writeVarInt(pulse.getIntervalTicks());
                buffer.writeBoolean(pulse.isRunning());
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Marks the block as a signal source, so neighbouring redstone treats it as one.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so every side gives the same strength.
        return state.getValue(POWERED) ? 15 : 0;
    }

    public static void setPowered(ServerLevel level, BlockPos pos, boolean powered) {
        // Passes this block, so the helper's is-check accepts only a pulse block at the position.
        setPowered(level, pos, RangesAutomation.PULSE_BLOCK.get(), powered);
    }

    /**
     * Shared by the mod's other POWERED blocks. Writing only on a change keeps a steady output from
     * updating its neighbours every tick, and a block broken meanwhile is left alone.
     */
    static void setPowered(ServerLevel level, BlockPos pos, Block block, boolean powered) {
        BlockState state = level.getBlockState(pos);
        // The is-check skips a position now holding another block, whose state may lack POWERED,
        // which getValue needs.
        if (state.is(block) && state.getValue(POWERED) != powered) {
            // UPDATE_ALL notifies neighbours so nearby redstone reads the new strength, and sends
            // the state to clients.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, the block has no POWERED property, and the default state and getSignal
        // could not use it.
        builder.add(POWERED);
    }
}
