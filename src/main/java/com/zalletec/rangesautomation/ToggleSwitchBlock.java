/*
 * A redstone toggle: each rising edge on its input side flips POWERED, and while powered it
 * outputs strength 15 on every side except the input side. The input is unbound after placement;
 * the first side to go high binds it, and once the bound input is low, a rising edge on another
 * side rebinds it. neighborChanged feeds updateInput, which sets TRIGGERED on each flip; TRIGGERED
 * blocks further flips until the bound input falls, which a one-tick scheduled tick keeps polling.
 * Updates WiringNetwork marks as internal are ignored, and WiringNetwork.scheduleAround runs after
 * every flip.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class ToggleSwitchBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;
    /**
     * Unlike the horizontal FACING, the input can be any of the six directions, including up and
     * down.
     */
    public static final DirectionProperty INPUT_SIDE = DirectionProperty.create("input_side");
    /**
     * While false, a rising edge on any adjacent side triggers and binds.
     */
    public static final BooleanProperty INPUT_BOUND = BooleanProperty.create("input_bound");

    private static final MapCodec<ToggleSwitchBlock> CODEC = simpleCodec(ToggleSwitchBlock::new);

    public ToggleSwitchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false)
                .setValue(TRIGGERED, false)
                .setValue(INPUT_SIDE, Direction.SOUTH)
                .setValue(INPUT_BOUND, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    // The input starts opposite the front and stays unbound until the first pulse.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placing player and the default input is the side behind it.
        Direction front = context.getHorizontalDirection().getOpposite();
        return defaultBlockState()
                .setValue(FACING, front)
                .setValue(INPUT_SIDE, front.getOpposite())
                .setValue(INPUT_BOUND, false);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Client-side changes and updates WiringNetwork reports as internal never reach
        // updateInput.
        if (level.isClientSide || WiringNetwork.isInternalUpdate(level)) {
            return;
        }
        Direction changedSide = sideFromNeighbor(pos, fromPos);
        // A null side, from a non-adjacent source, still lets updateInput clear TRIGGERED before
        // it returns.
        updateInput(level, pos, changedSide);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
    }

    // 6-neighborhood only: a diagonal position makes two coordinates differ and yields null.
    private static Direction sideFromNeighbor(BlockPos pos, BlockPos neighbor) {
        // Example: a neighbor at one block lower gives (0,-1,0) and DOWN, while (1,1,0) sums to 2
        // and gives null.
        int dx = neighbor.getX() - pos.getX();
        int dy = neighbor.getY() - pos.getY();
        int dz = neighbor.getZ() - pos.getZ();
        if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) != 1) {
            return null;
        }
        return Direction.fromDelta(dx, dy, dz);
    }

    private static boolean isSidePowered(Level level, BlockPos pos, Direction side) {
        // Any strength above zero counts as high.
        return WiringNetwork.signalFromSide(level, pos, side) > 0;
    }

    private void updateInput(Level level, BlockPos pos, Direction changedSide) {
        // Re-reads the state so a scheduled or late call acts on what is actually in the world.
        BlockState current = level.getBlockState(pos);
        if (!(current.getBlock() instanceof ToggleSwitchBlock)) {
            return;
        }

        // Flip pulse in progress: ignore everything but the delayed reset of TRIGGERED.
        if (current.getValue(TRIGGERED)) {
            // Any neighbor change, adjacent or not, can clear TRIGGERED here, re-arming the switch
            // as soon as the input is low.
            Direction inputSide = current.getValue(INPUT_SIDE);
            if (!isSidePowered(level, pos, inputSide)) {
                level.setBlock(pos, current.setValue(TRIGGERED, false), Block.UPDATE_CLIENTS);
            } else {
                level.scheduleTick(pos, this, 1); // still held: re-check next tick
            }
            return;
        }

        if (changedSide == null) {
            return; // not a directly adjacent neighbor
        }

        boolean bound = current.getValue(INPUT_BOUND);
        Direction inputSide = current.getValue(INPUT_SIDE);

        // Example: bound to SOUTH with SOUTH low, EAST going high rebinds the input to EAST and
        // flips the output.
        if (bound) {
            if (changedSide == inputSide) {
                if (!isSidePowered(level, pos, inputSide)) {
                    return; // the bound input went low
                }
            } else {
                if (isSidePowered(level, pos, inputSide)) {
                    return; // still waiting for the bound input
                }
                if (!isSidePowered(level, pos, changedSide)) {
                    return; // another side going low does not matter
                }
                // The bound input is dead and another side pulsed: rebind to it.
                inputSide = changedSide;
            }
        } else {
            // Unbound: the first side to go high becomes the input.
            if (!isSidePowered(level, pos, changedSide)) {
                return; // a side going low is not a trigger
            }
            inputSide = changedSide;
        }

        // All four properties change in one setBlock; POWERED inverts, e.g. false to true on the
        // first pulse.
        BlockState toggled = current
                .setValue(INPUT_SIDE, inputSide)
                .setValue(INPUT_BOUND, true)
                .setValue(TRIGGERED, true)
                .setValue(POWERED, !current.getValue(POWERED));
        // UPDATE_ALL notifies neighbors and clients so nearby wiring sees the new output.
        level.setBlock(pos, toggled, Block.UPDATE_ALL);

        WiringNetwork.scheduleAround(level, pos);

        // Wake up when the bound input goes away, even if no block update ever happens.
        level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState current = level.getBlockState(pos);
        // A stale tick for a replaced block or an already re-armed switch does nothing.
        if (!(current.getBlock() instanceof ToggleSwitchBlock) || !current.getValue(TRIGGERED)) {
            return;
        }
        Direction inputSide = current.getValue(INPUT_SIDE);
        if (isSidePowered(level, pos, inputSide)) {
            level.scheduleTick(pos, this, 1); // hysteresis: input must fall before the flip re-arms
        } else {
            level.setBlock(pos, current.setValue(TRIGGERED, false), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // When off, every side gives 0.
        if (!state.getValue(POWERED)) {
            return 0;
        }
        // Powers every side except the one the input is bound to.
        Direction physicalOutputSide = direction.getOpposite();
        // Example: input bound to SOUTH; the block to the south queries with NORTH, whose opposite
        // is SOUTH, so it gets 0 and the switch never drives its own input.
        return physicalOutputSide == state.getValue(INPUT_SIDE) ? 0 : 15;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so a block touching an output side is strongly powered
        // too.
        return getSignal(state, level, pos, direction);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the constructor and placement must be registered here.
        builder.add(FACING, POWERED, TRIGGERED, INPUT_SIDE, INPUT_BOUND);
    }
}
