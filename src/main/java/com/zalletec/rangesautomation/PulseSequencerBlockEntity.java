/*
 * Block entity that sends a set number of two-tick output pulses with a configurable gap between
 * them, and opens a menu to edit those settings. startSequence powers the first pulse. serverTick
 * then counts the pulse down, cuts power, and counts the gap before the next pulse, ending once
 * pulsesStarted reaches pulseCount. The count and gap can change only while no sequence runs. All
 * six fields are saved and loaded, so a sequence in progress resumes after a reload.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PulseSequencerBlockEntity extends BlockEntity implements MenuProvider
{
    /**
     * These defaults of 4 pulses and a 20-tick gap are also what loadAdditional falls back to when
     * a key is missing.
     */
    private int pulseCount = 4;
    private int delayTicks = 20;
    private boolean running;
    /**
     * pulsesStarted counts the pulse that is currently on, because beginPulse increments it before
     * powering the output.
     */
    private int pulsesStarted;
    private int pulseTicksRemaining;
    private int delayTicksRemaining;

    public PulseSequencerBlockEntity(BlockPos pos, BlockState state)
    {
        super(RangesAutomation.PULSE_SEQUENCER_ENTITY.get(), pos, state);
    }

    public int getPulseCount()
    {
        return this.pulseCount;
    }

    public int getDelayTicks()
    {
        return this.delayTicks;
    }

    public boolean isRunning()
    {
        return this.running;
    }

    public int getPulsesStarted()
    {
        return this.pulsesStarted;
    }

    public boolean configurePulseCount(int count)
    {
        // While running the value is left unchanged and false is returned; otherwise it is clamped
        // into 1 to 10,000, e.g. 0 becomes 1 and 50,000 becomes 10,000.
        if (this.running)
        {
            return false;
        }
        this.pulseCount = Math.max(1, Math.min(10_000, count));
        this.setChanged();
        return true;
    }

    public boolean configureDelayTicks(int ticks)
    {
        if (this.running)
        {
            return false;
        }
        // The gap is clamped into 1 to 1,728,000 ticks, so -5 becomes 1.
        this.delayTicks = Math.max(1, Math.min(1_728_000, ticks));
        this.setChanged();
        return true;
    }

    public void startSequence()
    {
        // Only runs on the server, and a start while already running is ignored rather than
        // resetting progress.
        if (!(this.level instanceof ServerLevel level) || this.running)
        {
            return;
        }
        this.running = true;
        this.pulsesStarted = 0;
        this.delayTicksRemaining = 0;
        this.beginPulse(level);
        this.setChanged();
    }

    private void beginPulse(ServerLevel level)
    {
        this.pulsesStarted++;
        this.pulseTicksRemaining = 2;
        this.delayTicksRemaining = 0;
        PulseSequencerBlock.setOutputPowered(level, this.worldPosition, true);
        this.setChanged();
    }

    private void finishSequence(ServerLevel level)
    {
        this.running = false;
        this.pulseTicksRemaining = 0;
        this.delayTicksRemaining = 0;
        PulseSequencerBlock.setOutputPowered(level, this.worldPosition, false);
        this.setChanged();
    }

    /**
     * The powered state passed in decides the branch, not pulseTicksRemaining. With count 2 and
     * gap 3: the first pulse lasts two ticks, then three unpowered ticks count the gap 3 to 2 to 1
     * to 0 and start pulse two, and after its two ticks pulsesStarted equals 2 and the run ends.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PulseSequencerBlockEntity sequencer)
    {
        if (!(level instanceof ServerLevel serverLevel) || !sequencer.running)
        {
            return;
        }

        // While powered, count down the pulse; once it ends, either finish or start the delay.
        if (state.getValue(PulseSequencerBlock.POWERED))
        {
            if (sequencer.pulseTicksRemaining > 0)
            {
                sequencer.pulseTicksRemaining--;
            }
            // Testing <= 0 after the decrement also ends a pulse at once if a loaded remaining
            // count was already 0.
            if (sequencer.pulseTicksRemaining <= 0)
            {
                PulseSequencerBlock.setOutputPowered(serverLevel, pos, false);
                if (sequencer.pulsesStarted >= sequencer.pulseCount)
                {
                    sequencer.finishSequence(serverLevel);
                }
                else
                {
                    sequencer.delayTicksRemaining = sequencer.delayTicks;
                    sequencer.setChanged();
                }
            }
            return;
        }

        // Stops a run whose output is off with no pulses left, instead of starting one more.
        if (sequencer.pulsesStarted >= sequencer.pulseCount)
        {
            sequencer.finishSequence(serverLevel);
            return;
        }

        if (sequencer.delayTicksRemaining > 0)
        {
            sequencer.delayTicksRemaining--;
        }
        // A remaining gap of 0, as after a load, starts the next pulse on this tick.
        if (sequencer.delayTicksRemaining <= 0)
        {
            sequencer.beginPulse(serverLevel);
        }
    }

    @Override
    public Component getDisplayName()
    {
        return Component.translatable("container.rangesautomation.pulse_sequencer");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player)
    {
        return new PulseSequencerMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        tag.putInt("PulseCount", this.pulseCount);
        tag.putInt("DelayTicks", this.delayTicks);
        tag.putBoolean("Running", this.running);
        tag.putInt("PulsesStarted", this.pulsesStarted);
        tag.putInt("PulseTicksRemaining", this.pulseTicksRemaining);
        tag.putInt("DelayTicksRemaining", this.delayTicksRemaining);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        // Loaded settings are clamped with the same bounds as the configure methods; missing
        // progress keys read as false or 0.
        this.pulseCount = Math.max(1, Math.min(10_000, tag.contains("PulseCount") ? tag.getInt("PulseCount") : 4));
        this.delayTicks = Math.max(1, Math.min(1_728_000, tag.contains("DelayTicks") ? tag.getInt("DelayTicks") : 20));
        this.running = tag.getBoolean("Running");
        this.pulsesStarted = tag.getInt("PulsesStarted");
        this.pulseTicksRemaining = tag.getInt("PulseTicksRemaining");
        this.delayTicksRemaining = tag.getInt("DelayTicksRemaining");
    }

}
