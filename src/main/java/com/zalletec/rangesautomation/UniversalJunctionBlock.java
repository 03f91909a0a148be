package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A wire node without a colour, so it joins wires of every colour. It is also the node behaviour
 * that WireBlock and WireRouterBlock build on; WiringNetwork solves the power.
 */
public class UniversalJunctionBlock extends Block implements WiringNode {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public UniversalJunctionBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new node starts unpowered; the network sets its power afterwards.
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    @Override
    public int wirePower(BlockState state) {
        return state.getValue(POWER);
    }

    @Override
    public BlockState withWirePower(BlockState state, int power) {
        // Clamped to the 0 to 15 range that POWER accepts, since setValue rejects other values: 20
        // gives 15 and -3 gives 0.
        return state.setValue(POWER, Math.max(0, Math.min(15, power)));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Power changes come through here too; only a new node changes the network.
        if (!oldState.is(state.getBlock())) {
            WiringNetwork.scheduleAround(level, pos);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Any neighbour change only schedules work. The power is solved later, in tick.
        WiringNetwork.schedule(level, pos, this);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Runs on the tick that WiringNetwork scheduled.
        WiringNetwork.recalculate(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only when the block itself goes; a POWER change also passes through here.
        if (!state.is(newState.getBlock())) {
            // The input memory would otherwise carry over to whatever node is placed here next.
            WiringNetwork.forgetNode(level, pos);
            // The nodes around it may lose their link through this position, so they are solved
            // again.
            WiringNetwork.scheduleAround(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Without this, neighbouring redstone never asks getSignal.
        return true;
    }

    /**
     * The face asked about is the one toward the asking block. A face fed from outside the network
     * gives nothing back, so a node never powers its own source.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return WiringNetwork.isExternalInputFace(level, pos, direction.getOpposite()) ? 0 : state.getValue(POWER);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWER);
    }
}
