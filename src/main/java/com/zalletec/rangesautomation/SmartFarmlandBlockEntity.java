/*
 * Runs a farmland block that checks the space above it each server tick and drives a redstone
 * output from what it finds. Water shuts everything off. An empty space counts down a set delay
 * and then fires a short pulse, again and again. A mature crop can, when enabled, hold the output
 * on or fire one pulse per maturity, tracked by a latch. Settings and counters persist in NBT, and
 * getStatusCode reports the same checks for the menu.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class SmartFarmlandBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * At the standard 20 ticks a second, 100 ticks is five seconds between empty-space pulses.
     */
    public static final int DEFAULT_DELAY_TICKS = 100;
    public static final int MIN_DELAY_TICKS = 1;
    /**
     * One real-time day of ticks: 20 * 60 * 60 * 24 = 1,728,000.
     */
    public static final int MAX_DELAY_TICKS = 20 * 60 * 60 * 24;
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_WATER = 1;
    public static final int STATUS_EMPTY_COUNTING = 2;
    public static final int STATUS_EMPTY_PULSING = 3;
    public static final int STATUS_CROP_NOT_MATURE = 4;
    public static final int STATUS_CROP_MATURE = 5;
    public static final int STATUS_EMPTY_IDLE = 6;

    private boolean emptyPulseEnabled = true;
    private int delayTicks = DEFAULT_DELAY_TICKS;
    /**
     * Ticks left before the next empty-space pulse; reset to delayTicks whenever the space is
     * filled or watered, the feature is disabled, or a pulse ends.
     */
    private int countdownTicks = DEFAULT_DELAY_TICKS;
    /**
     * Ticks left in the current pulse; both the empty and the mature branches count it down and
     * drop the output at zero.
     */
    private int pulseTicksRemaining;
    private boolean matureDetectionEnabled;
    private boolean maturePulseMode;
    /**
     * Set once a mature crop is seen so pulse mode fires only once; cleared when the crop is no
     * longer mature, the space empties or water appears.
     */
    private boolean matureLatched;

    public SmartFarmlandBlockEntity(BlockPos pos, BlockState state) {
        super(RangesAutomation.SMART_FARMLAND_ENTITY.get(), pos, state);
    }

    public boolean isEnabled() {
        return emptyPulseEnabled;
    }

    public boolean isEmptyPulseEnabled() {
        return emptyPulseEnabled;
    }

    public boolean isMatureDetectionEnabled() {
        return matureDetectionEnabled;
    }

    public boolean isMaturePulseMode() {
        return maturePulseMode;
    }

    public int getDelayTicks() {
        return delayTicks;
    }

    public int getCountdownTicks() {
        return countdownTicks;
    }

    public void setEnabled(boolean enabled) {
        setEmptyPulseEnabled(enabled);
    }

    /**
     * Restarts the countdown from the full delay. A running pulse is cut only when the space is
     * empty, so a mature-crop pulse is left alone. The output is forced off only if mature
     * detection is also off.
     */
    public void setEmptyPulseEnabled(boolean enabled) {
        this.emptyPulseEnabled = enabled;
        this.countdownTicks = delayTicks;
        if (!enabled && isCropSpaceEmpty()) {
            this.pulseTicksRemaining = 0;
        }
        setChanged();
        if (!enabled && !matureDetectionEnabled && level instanceof ServerLevel serverLevel) {
            SmartFarmlandBlock.setOutputPowered(serverLevel, worldPosition, false);
        }
    }

    public void setMatureDetectionEnabled(boolean enabled) {
        // Clearing the latch, the pulse and the output lets the next tick decide afresh, so
        // switching on over an already mature crop still gives a signal.
        this.matureDetectionEnabled = enabled;
        this.matureLatched = false;
        this.pulseTicksRemaining = 0;
        setChanged();
        if (level instanceof ServerLevel serverLevel) {
            SmartFarmlandBlock.setOutputPowered(serverLevel, worldPosition, false);
        }
    }

    public void setMaturePulseMode(boolean pulseMode) {
        this.maturePulseMode = pulseMode;
        this.matureLatched = false;
        this.pulseTicksRemaining = 0;
        setChanged();
        if (level instanceof ServerLevel serverLevel) {
            SmartFarmlandBlock.setOutputPowered(serverLevel, worldPosition, false);
        }
    }

    public boolean configureDelayTicks(int ticks) {
        // Clamps to 1..MAX_DELAY_TICKS, so 0 becomes 1 and 2,000,000 becomes 1,728,000. The
        // countdown restarts at the new delay, and the result is always true.
        delayTicks = Math.max(MIN_DELAY_TICKS, Math.min(MAX_DELAY_TICKS, ticks));
        countdownTicks = delayTicks;
        setChanged();
        return true;
    }

    private boolean hasWaterAbove() {
        return level != null && level.getFluidState(worldPosition.above()).is(FluidTags.WATER);
    }

    private boolean isCropSpaceEmpty() {
        return level == null || level.getBlockState(worldPosition.above()).isAir();
    }

    /**
     * Tries three tests in order: the crop block's own maximum age, then the first integer
     * property named "age" against its highest value, then, for blocks in the crops tag that take
     * bone meal, whether bone meal no longer applies. Air, or anything matching none of these, is
     * not mature.
     */
    public boolean isMatureCropAbove() {
        if (level == null) {
            return false;
        }
        BlockPos cropPos = worldPosition.above();
        BlockState cropState = level.getBlockState(cropPos);
        if (cropState.isAir()) {
            return false;
        }
        if (cropState.getBlock() instanceof CropBlock crop) {
            return crop.isMaxAge(cropState);
        }
        // Fall back to any integer "age" property for non-vanilla crops
        for (var property : cropState.getProperties()) {
            if (property instanceof IntegerProperty age && "age".equals(age.getName())) {
                int current = cropState.getValue(age);
                // With ages 0..3, a crop at 3 counts as mature.
                int max = age.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(current);
                return current >= max;
            }
        }
        if (cropState.is(BlockTags.CROPS) && cropState.getBlock() instanceof BonemealableBlock bonemealable) {
            return !bonemealable.isValidBonemealTarget(level, cropPos, cropState);
        }
        return false;
    }

    /**
     * Follows serverTick's priority: water first, then an occupied space split by maturity, then
     * disabled, then empty pulsing or counting.
     */
    public int getStatusCode() {
        if (hasWaterAbove()) {
            return STATUS_WATER;
        }
        var above = level == null ? null : level.getBlockState(worldPosition.above());
        if (above != null && !above.isAir()) {
            return isMatureCropAbove() ? STATUS_CROP_MATURE : STATUS_CROP_NOT_MATURE;
        }
        if (!emptyPulseEnabled) {
            return STATUS_EMPTY_IDLE;
        }
        // && binds tighter than ||, so the block counts as pulsing when a pulse is running or the
        // block state has POWERED set to true.
        return pulseTicksRemaining > 0 || getBlockState().hasProperty(SmartFarmlandBlock.POWERED) && getBlockState().getValue(SmartFarmlandBlock.POWERED)
                ? STATUS_EMPTY_PULSING
                : STATUS_EMPTY_COUNTING;
    }

    /**
     * Only the server evaluates this. Each branch sets the output itself and returns, so one rule
     * decides the output each tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SmartFarmlandBlockEntity smart) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Water overrides everything: all counters and the latch reset and the output is dropped.
        if (smart.hasWaterAbove()) {
            smart.countdownTicks = smart.delayTicks;
            smart.pulseTicksRemaining = 0;
            smart.matureLatched = false;
            SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
            return;
        }

        var above = serverLevel.getBlockState(pos.above());
        boolean empty = above.isAir();
        if (!empty) {
            // Holding the countdown at the full delay while the space is occupied makes the empty
            // timer start afresh after a harvest.
            smart.countdownTicks = smart.delayTicks;
            boolean mature = smart.isMatureCropAbove();
            if (!mature) {
                smart.matureLatched = false;
                smart.pulseTicksRemaining = 0;
                SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
                return;
            }
            if (!smart.matureDetectionEnabled) {
                smart.matureLatched = false;
                smart.pulseTicksRemaining = 0;
                SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
                return;
            }
            if (!smart.maturePulseMode) {
                // Level mode keeps the output on every tick for as long as the crop stays mature.
                smart.matureLatched = true;
                smart.pulseTicksRemaining = 0;
                SmartFarmlandBlock.setOutputPowered(serverLevel, pos, true);
                return;
            }
            if (!smart.matureLatched) {
                smart.matureLatched = true;
                // Starts a pulse on the first mature tick. The output is powered now, the count
                // goes 2 to 1 to 0 over the next two ticks, and the output drops when it reaches
                // 0.
                smart.pulseTicksRemaining = 2;
                SmartFarmlandBlock.setOutputPowered(serverLevel, pos, true);
                smart.setChanged();
                return;
            }
            if (smart.pulseTicksRemaining > 0) {
                smart.pulseTicksRemaining--;
                if (smart.pulseTicksRemaining <= 0) {
                    SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
                    smart.setChanged();
                }
                return;
            }
            // Once latched with the pulse spent, the output stays off until the crop stops being
            // mature and the latch clears.
            SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
            return;
        }

        smart.matureLatched = false;
        if (!smart.emptyPulseEnabled) {
            smart.countdownTicks = smart.delayTicks;
            smart.pulseTicksRemaining = 0;
            SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
            return;
        }

        // While a pulse runs the countdown waits; when the pulse ends the countdown restarts from
        // the full delay.
        if (smart.pulseTicksRemaining > 0) {
            smart.pulseTicksRemaining--;
            if (smart.pulseTicksRemaining <= 0) {
                SmartFarmlandBlock.setOutputPowered(serverLevel, pos, false);
                smart.countdownTicks = smart.delayTicks;
                smart.setChanged();
            }
            return;
        }

        // With a delay of 100, the countdown goes from 100 to 0 over 100 ticks, and the tick it
        // reaches 0 fires a 2-tick pulse. The <= also fires at once if a countdown of 0 was
        // loaded.
        if (smart.countdownTicks > 0) {
            smart.countdownTicks--;
        }

        if (smart.countdownTicks <= 0) {
            smart.pulseTicksRemaining = 2;
            SmartFarmlandBlock.setOutputPowered(serverLevel, pos, true);
            smart.setChanged();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rangesautomation.smart_farmland");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new SmartFarmlandMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Enabled", emptyPulseEnabled);
        tag.putInt("DelayTicks", delayTicks);
        tag.putInt("CountdownTicks", countdownTicks);
        tag.putInt("PulseTicksRemaining", pulseTicksRemaining);
        tag.putBoolean("MatureDetectionEnabled", matureDetectionEnabled);
        tag.putBoolean("MaturePulseMode", maturePulseMode);
        tag.putBoolean("MatureLatched", matureLatched);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing Enabled key defaults to on, matching the field default; the mature flags read
        // as false when absent.
        emptyPulseEnabled = !tag.contains("Enabled") || tag.getBoolean("Enabled");
        delayTicks = Math.max(MIN_DELAY_TICKS, Math.min(MAX_DELAY_TICKS, tag.contains("DelayTicks") ? tag.getInt("DelayTicks") : DEFAULT_DELAY_TICKS));
        // The countdown is held within 0..delay, so a saved value above a smaller saved delay is
        // cut down to that delay.
        countdownTicks = tag.contains("CountdownTicks")
                ? Math.max(0, Math.min(delayTicks, tag.getInt("CountdownTicks")))
                : delayTicks;
        pulseTicksRemaining = Math.max(0, tag.getInt("PulseTicksRemaining"));
        matureDetectionEnabled = tag.getBoolean("MatureDetectionEnabled");
        maturePulseMode = tag.getBoolean("MaturePulseMode");
        matureLatched = tag.getBoolean("MatureLatched");
    }
}
