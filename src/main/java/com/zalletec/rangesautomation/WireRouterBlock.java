/*
 * Makes a wire junction whose behaviour on each face is read from its WireRouterBlockEntity. The
 * network hooks acceptsNetworkInput and sendsNetworkOutput, and the vanilla signal query
 * getSignal, all go through mode, which falls back to DISABLED when no router entity is present.
 * Using the block on the server opens the router menu and sends the position followed by the mode
 * of every face.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A junction whose faces each take input, give output, both or neither, as set in its block
 * entity.
 */
public final class WireRouterBlock extends UniversalJunctionBlock implements EntityBlock {
    public WireRouterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every router carries its own entity, which stores the mode of each face.
        return new WireRouterBlockEntity(pos, state);
    }

    @Override
    public boolean acceptsNetworkInput(Level level, BlockPos pos, BlockState state, Direction side) {
        // Both network hooks answer from the same SideMode of the given face, so input and output
        // are decided per face.
        return mode(level, pos, side).acceptsInput();
    }

    @Override
    public boolean sendsNetworkOutput(Level level, BlockPos pos, BlockState state, Direction side) {
        return mode(level, pos, side).sendsOutput();
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the asking block toward this one, so its opposite is the router's
        // face toward the asker. Only a face set to send output passes on to the junction's
        // getSignal, which still gives 0 on externally fed faces.
        return mode(level, pos, direction.getOpposite()).sendsOutput() ? super.getSignal(state, level, pos, direction) : 0;
    }

    // Until its block entity exists, as while it is being placed, the router routes nothing.
    private static WireRouterBlockEntity.SideMode mode(BlockGetter level, BlockPos pos, Direction side) {
        // The pattern match also covers a block entity of another type, which likewise routes
        // nothing.
        return level.getBlockEntity(pos) instanceof WireRouterBlockEntity router
                ? router.getMode(side)
                : WireRouterBlockEntity.SideMode.DISABLED;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof WireRouterBlockEntity router) {
            // WireRouterMenu reads the pos, then one mode per face in Direction order.
            player.openMenu(router, buffer -> {
                buffer.writeBlockPos(pos);
                for (Direction direction : Direction.values()) {
                    // Each mode goes as a one-byte id, so six bytes follow the position.
                    buffer.writeByte(router.getModeId(direction));
                }
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
