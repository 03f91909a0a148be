/*
 * Defines the scheduled redstone block. A server-only ticker passes the level to the block
 * entity's tick each tick, and the output is changed through setPowered. getSignal reports the
 * output as 15 or 0 from POWERED on every side. When used, the server opens the menu with the
 * block position and the on and off minutes.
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Redstone source that is on between two minutes of the in-game day; the block entity keeps them.
 */
public final class ScheduledRedstoneBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private static final MapCodec<ScheduledRedstoneBlock> CODEC = simpleCodec(ScheduledRedstoneBlock::new);

    public ScheduledRedstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed blocks start unpowered until the block entity's tick sets them.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    public MapCodec<ScheduledRedstoneBlock> codec() {
        return CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ScheduledRedstoneBlockEntity(pos, state);
    }

    // The ticker only exists on the server, so its level is a ServerLevel.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the level is passed on to tick; createTickerHelper gives null for any other block
        // entity type.
        return level.isClientSide ? null : createTickerHelper(type, RangesAutomation.SCHEDULED_REDSTONE_ENTITY.get(),
                (tickLevel, tickPos, tickState, timer) -> timer.tick((ServerLevel) tickLevel));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ScheduledRedstoneBlockEntity timer) {
            // Written in the order ScheduledRedstoneMenu reads it.
            player.openMenu(timer, buffer -> {
                buffer.writeBlockPos(pos);
                // The on minute and then the off minute follow the position as VarInts, and the
                // menu must read them back in that order.
                buffer.writeVarInt(timer.getOnMinute());
                buffer.writeVarInt(timer.getOffMinute());
            });
        }
        // Success on the client and consume on the server, so both sides count the click as
        // handled.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Marks the block as a signal source for neighbouring redstone.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so every side gives the same strength.
        return state.getValue(POWERED) ? 15 : 0;
    }

    public static void setPowered(ServerLevel level, BlockPos pos, boolean powered) {
        // Reuses PulseBlock's helper with this block, so the state is written only while this
        // block still stands there and POWERED changes.
        PulseBlock.setPowered(level, pos, RangesAutomation.SCHEDULED_REDSTONE.get(), powered);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without POWERED registered, the default state and getSignal could not use it.
        builder.add(POWERED);
    }
}
