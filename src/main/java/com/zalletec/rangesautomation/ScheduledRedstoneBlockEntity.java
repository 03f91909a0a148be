/*
 * Holds a daily on/off schedule as minutes of the day (0 to 1439) and, on each tick call from the
 * server, turns the world's day time into a clock minute and powers or unpowers the block through
 * ScheduledRedstoneBlock.setPowered. configure changes the schedule from the server side and
 * reapplies the output at once; saving and loading keep both minutes in NBT.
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

public final class ScheduledRedstoneBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Defaults: on at minute 1200 (20:00), off at minute 360 (06:00).
     */
    private int onMinute = 20 * 60;
    private int offMinute = 6 * 60;

    public ScheduledRedstoneBlockEntity(BlockPos pos, BlockState state) {
        super(RangesAutomation.SCHEDULED_REDSTONE_ENTITY.get(), pos, state);
    }

    public int getOnMinute() {
        return onMinute;
    }

    public int getOffMinute() {
        return offMinute;
    }

    /**
     * Does nothing without a level or on the client; floorMod wraps inputs into range, e.g. -60
     * becomes 1380 and 1500 becomes 60.
     */
    public void configure(int onMinute, int offMinute) {
        if (level == null || level.isClientSide) {
            return;
        }
        this.onMinute = Math.floorMod(onMinute, 1440);
        this.offMinute = Math.floorMod(offMinute, 1440);
        setChanged();
        if (level instanceof ServerLevel serverLevel) {
            updateOutput(serverLevel);
        }
    }

    void tick(ServerLevel level) {
        updateOutput(level);
    }

    private void updateOutput(ServerLevel level) {
        // Day time 0 is 06:00, so shift by 360 minutes.
        int minute = (int) Math.floorMod(Math.floorMod(level.getDayTime(), 24000L) * 1440L / 24000L + 360L, 1440L);
        // Example: day time 18000 gives 18000 * 1440 / 24000 = 1080, plus 360 is 1440, which wraps
        // to minute 0 (midnight).
        boolean active;
        // Equal on and off minutes mean the output stays on all day.
        if (onMinute == offMinute) {
            active = true;
        } else if (onMinute < offMinute) {
            active = minute >= onMinute && minute < offMinute;
        } else {
            active = minute >= onMinute || minute < offMinute;
        }
        ScheduledRedstoneBlock.setPowered(level, worldPosition, active);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rangesautomation.scheduled_redstone");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ScheduledRedstoneMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("OnMinute", onMinute);
        tag.putInt("OffMinute", offMinute);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, so an entity saved without these keys loads as 0 and 0, which
        // the equal-minutes rule treats as always on.
        this.onMinute = Math.floorMod(tag.getInt("OnMinute"), 1440);
        this.offMinute = Math.floorMod(tag.getInt("OffMinute"), 1440);
    }
}
