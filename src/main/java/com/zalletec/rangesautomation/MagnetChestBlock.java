/*
 * Defines the magnet chest block. It creates a MagnetChestBlockEntity, which is ticked only on the
 * server through MagnetChestBlockEntity.serverTick. When used, it opens the chest's menu with the
 * block position and current radius, and it spills the chest's contents when the block is replaced
 * by another.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A chest that pulls nearby dropped items in; the block entity does the pulling.
 */
public final class MagnetChestBlock extends BaseEntityBlock {
    private static final MapCodec<MagnetChestBlock> CODEC = simpleCodec(MagnetChestBlock::new);

    public MagnetChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<MagnetChestBlock> codec() {
        return CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagnetChestBlockEntity(pos, state);
    }

    // The ticker only exists on the server, so its level is a ServerLevel.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns null when the type is not the magnet chest entity type, so no
        // other block entity gets this ticker.
        return level.isClientSide ? null : createTickerHelper(type, RangesAutomation.MAGNET_CHEST_ENTITY.get(),
                (tickLevel, tickPos, tickState, chest) -> MagnetChestBlockEntity.serverTick((ServerLevel) tickLevel, tickPos, tickState, chest));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; the client builds its side from the buffer below.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MagnetChestBlockEntity chest) {
            // Written in the order MagnetChestMenu reads it.
            player.openMenu(chest, buffer -> {
                buffer.writeBlockPos(pos);
                // The radius goes as whole tenths, for example 35 for 3.5 blocks, so a VarInt
                // carries it exactly.
                buffer.writeVarInt(chest.getRadiusTenths());
            });
        }
        // Success on the client and consume on the server, so both sides count the click as
        // handled.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Spills the 27 slots only when the block itself changes, before super removes the block
        // entity.
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
