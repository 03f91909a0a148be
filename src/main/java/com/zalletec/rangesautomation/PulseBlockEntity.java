/*
 * Keeps the pulse timer's state (interval, running flag, next pulse time and a generation counter)
 * and passes scheduling to PulseScheduler. Starting and stopping act only in a server level; each
 * bumps the generation and turns the block's output off. PulseScheduler reports each pulse through
 * pulseStarted, which moves the next due time forward. When the entity loads in a running state,
 * scheduling is restarted from the saved fields.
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PulseBlockEntity extends BlockEntity implements MenuProvider {
    private int intervalTicks = 20;
    private boolean running;
    private long nextPulseGameTime;
    /**
     * Incremented on every start and every stop, and saved with the other fields.
     */
    private int generation;

    public PulseBlockEntity(final BlockPos pos, final BlockState state) {
        super(RangesAutomation.PULSE_ENTITY.get(), pos, state);
    }

    public int getIntervalTicks() { return intervalTicks; }
    public boolean isRunning() { return running; }
    public long getNextPulseGameTime() { return nextPulseGameTime; }
    public int getGeneration() { return generation; }

    public void configureAndStart(final int requestedTicks) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Interval is kept between 3 ticks and 12,096,000 ticks.
        intervalTicks = Math.max(3, Math.min(12096000, requestedTicks));
        running = true;
        generation++;
        // The first pulse is due one full interval from now: game time 1000 with interval 20 gives
        // 1020. The output is switched off before the scheduler restarts.
        nextPulseGameTime = serverLevel.getGameTime() + intervalTicks;
        PulseBlock.setPowered(serverLevel, worldPosition, false);
        setChanged();
        PulseScheduler.restart(serverLevel, this);
    }

    public void stop() {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        running = false;
        generation++;
        // A stopped timer stores 0 as its next pulse time.
        nextPulseGameTime = 0L;
        PulseScheduler.cancel(serverLevel, worldPosition);
        PulseBlock.setPowered(serverLevel, worldPosition, false);
        setChanged();
    }

    void pulseStarted(final ServerLevel serverLevel, final long startedGameTime) {
        // The next pulse is due one interval after the tick the last pulse started, not after the
        // tick this call ran.
        nextPulseGameTime = startedGameTime + intervalTicks;
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rangesautomation.pulse_block");
    }

    @Override
    public AbstractContainerMenu createMenu(
            final int containerId,
            final Inventory inventory,
            final Player player
    ) {
        return new PulseMenu(containerId, inventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only a running timer on the server is rescheduled on load; a stopped one stays idle.
        if (level instanceof ServerLevel serverLevel && running) {
            PulseScheduler.restart(serverLevel, this);
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("IntervalTicks", intervalTicks);
        tag.putBoolean("Running", running);
        tag.putLong("NextPulseGameTime", nextPulseGameTime);
        tag.putInt("Generation", generation);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded intervals are clamped exactly like configureAndStart; a missing key gives 20.
        intervalTicks = Math.max(3, Math.min(12096000, tag.contains("IntervalTicks") ? tag.getInt("IntervalTicks") : 20));
        running = tag.getBoolean("Running");
        nextPulseGameTime = tag.getLong("NextPulseGameTime");
        generation = tag.getInt("Generation");
    }
}
