package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Contract implemented by blocks that participate in the active wire network. */
interface WiringNode {
    /**
     * Current power stored in the block state; callers clamp it to 0..15 where they read it.
     */
    int wirePower(BlockState state);

    BlockState withWirePower(BlockState state, int power);

    /** Whether this block accepts a routed signal on the given face. */
    default boolean acceptsNetworkInput(Level level, BlockPos pos, BlockState state, Direction side) {
        return true;
    }

    /** Whether this block may put a routed signal on the requested output face. */
    default boolean sendsNetworkOutput(Level level, BlockPos pos, BlockState state, Direction side) {
        return true;
    }

    /** Whether the face can take a signal from a neighbour outside the network. */
    default boolean acceptsExternalInput(Level level, BlockPos pos, BlockState state, Direction side) {
        // By default a face taking routed signals also takes external ones; implementers override
        // this to separate the two.
        return acceptsNetworkInput(level, pos, state, side);
    }
}
