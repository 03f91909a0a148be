/*
 * Defines one block class used for two blocks that differ only in a lifter flag. Both hold a
 * FilterBlockEntity, open its one-slot menu when used, and spill its contents when replaced by
 * another block. The flag only chooses which codec the block reports.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The crafter and the lifter: a block holding one template item. It has no ticker, because
 * AutomationEvents does the crafting and lifting.
 */
public final class FilterBlock extends BaseEntityBlock {
    // One codec per variant, so a decoded block is still the lifter or the crafter.
    private static final MapCodec<FilterBlock> CRAFTER_CODEC = simpleCodec(properties -> new FilterBlock(properties, false));
    private static final MapCodec<FilterBlock> LIFTER_CODEC = simpleCodec(properties -> new FilterBlock(properties, true));

    /**
     * Fixed at construction; codec() uses it to pick the codec that rebuilds the same variant.
     */
    private final boolean lifter;

    public FilterBlock(BlockBehaviour.Properties properties, boolean lifter) {
        super(properties);
        this.lifter = lifter;
    }

    @Override
    public MapCodec<FilterBlock> codec() {
        return lifter ? LIFTER_CODEC : CRAFTER_CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FilterBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; the position written to the buffer lets FilterMenu find
        // the block entity on the client.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof FilterBlockEntity filter) {
            player.openMenu(filter, buffer -> buffer.writeBlockPos(pos));
        }
        // sidedSuccess gives success on the client and consume on the server, so both sides treat
        // the click as handled.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Spills the items only when the block itself is replaced, not on a state change of the
        // same block, and before super removes the block entity.
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
