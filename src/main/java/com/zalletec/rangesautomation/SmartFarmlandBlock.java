/*
 * Defines smart farmland as a FarmBlock that also carries a SmartFarmlandBlockEntity. A
 * server-only ticker runs SmartFarmlandBlockEntity.serverTick, which changes the output through
 * setOutputPowered. getSignal reports POWERED as 15 or 0 on every side. When used, the server
 * opens the menu with the block position plus the empty-pulse and mature-detection settings and
 * current state.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FarmBlock;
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
 * Farmland that gives a redstone signal about the crop on it. It stays a FarmBlock so crops stand
 * on it and the item automation plants on it.
 */
public final class SmartFarmlandBlock extends FarmBlock implements EntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public SmartFarmlandBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from FarmBlock's default state so its moisture default is kept, then adds POWERED
        // switched off.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmartFarmlandBlockEntity(pos, state);
    }

    // FarmBlock is no BaseEntityBlock, so there is no createTickerHelper to check the type.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The type check inside the lambda does what createTickerHelper does elsewhere: a block
        // entity of any other type is left alone.
        return level.isClientSide ? null : (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof SmartFarmlandBlockEntity smart) {
                SmartFarmlandBlockEntity.serverTick(tickLevel, tickPos, tickState, smart);
            }
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu, and only while the block entity is present.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof SmartFarmlandBlockEntity smart) {
            // Written in the order SmartFarmlandMenu reads it.
            player.openMenu(smart, buffer -> {
                // Eight values follow: the position, the empty-pulse flag, delay, countdown and
                // status code, then the three mature-detection values. Each must be read back with
                // the same type in the same order.
                buffer.writeBlockPos(pos);
                buffer.writeBoolean(smart.isEmptyPulseEnabled());
                buffer.writeVarInt(smart.getDelayTicks());
                buffer.writeVarInt(smart.getCountdownTicks());
                buffer.writeVarInt(smart.getStatusCode());
                buffer.writeBoolean(smart.isMatureDetectionEnabled());
                buffer.writeBoolean(smart.isMaturePulseMode());
                buffer.writeBoolean(smart.isMatureCropAbove());
            });
        }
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

    public static void setOutputPowered(ServerLevel level, BlockPos pos, boolean powered) {
        // Reuses PulseBlock's helper with this block, so the state is written only while smart
        // farmland still stands there and POWERED changes.
        PulseBlock.setPowered(level, pos, RangesAutomation.SMART_FARMLAND.get(), powered);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super registers FarmBlock's own MOISTURE property, which FarmBlock code reads; POWERED
        // is added alongside it.
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }
}
