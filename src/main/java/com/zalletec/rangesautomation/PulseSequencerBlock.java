/*
 * Defines the pulse sequencer block. neighborChanged turns the redstone input into a rising-edge
 * trigger stored in TRIGGERED and starts the block entity's sequence once per edge. A server-only
 * ticker then runs the sequence, which sets the output through setOutputPowered. getSignal reports
 * the output as 15 or 0 from POWERED. When used, the server opens the menu with the block position
 * and the sequence settings and progress.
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
 * Starts a pulse sequence on each rising redstone edge. POWERED is the output, TRIGGERED remembers
 * the input as the dispenser does, so a held signal starts only one sequence.
 */
public final class PulseSequencerBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;

    private static final MapCodec<PulseSequencerBlock> CODEC = simpleCodec(PulseSequencerBlock::new);

    public PulseSequencerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed blocks start with the output off and no input remembered.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false).setValue(TRIGGERED, false));
    }

    @Override
    public MapCodec<PulseSequencerBlock> codec() {
        return CODEC;
    }

    // BaseEntityBlock draws nothing by default.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PulseSequencerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, and createTickerHelper gives null for any other block
        // entity type.
        return level.isClientSide ? null : createTickerHelper(type, RangesAutomation.PULSE_SEQUENCER_ENTITY.get(), PulseSequencerBlockEntity::serverTick);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // A signal on any side counts as the input.
        boolean powered = level.hasNeighborSignal(pos);
        boolean triggered = state.getValue(TRIGGERED);
        // For example, when the input turns on, TRIGGERED goes from false to true and one sequence
        // starts. While the signal is held, both are true and nothing happens. When the signal
        // drops, TRIGGERED is cleared, so the next rise starts another sequence.
        if (powered && !triggered) {
            // TRIGGERED is written first: startSequence powers the output on the state now in the
            // level, which writing the older state afterwards would undo.
            level.setBlock(pos, state.setValue(TRIGGERED, true), Block.UPDATE_CLIENTS);
            // If no sequencer entity is found, TRIGGERED is still set and this edge starts
            // nothing.
            if (level.getBlockEntity(pos) instanceof PulseSequencerBlockEntity sequencer) {
                sequencer.startSequence();
            }
        } else if (!powered && triggered) {
            // UPDATE_CLIENTS only sends the state to clients; TRIGGERED does not change the
            // output, so neighbours are not notified.
            level.setBlock(pos, state.setValue(TRIGGERED, false), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PulseSequencerBlockEntity sequencer) {
            // Written in the order PulseSequencerMenu reads it.
            player.openMenu(sequencer, buffer -> {
                // Five values follow in this order: position, pulse count, delay, running flag,
                // pulses started. PulseSequencerMenu must read the same types in the same order.
                buffer.writeBlockPos(pos);
                buffer.writeVarInt(sequencer.getPulseCount());
                buffer.writeVarInt(sequencer.getDelayTicks());
                buffer.writeBoolean(sequencer.isRunning());
                buffer.writeVarInt(sequencer.getPulsesStarted());
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The output is 15 on every side while POWERED is set, otherwise 0.
        return state.getValue(POWERED) ? 15 : 0;
    }

    public static void setOutputPowered(ServerLevel level, BlockPos pos, boolean powered) {
        // Reuses PulseBlock's helper with this block, so the state is written only while a
        // sequencer still stands there and POWERED actually changes.
        PulseBlock.setPowered(level, pos, RangesAutomation.PULSE_SEQUENCER.get(), powered);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the default state and neighborChanged could
        // not set them.
        builder.add(POWERED, TRIGGERED);
    }
}
