/*
 * Holds the auto dropper's inventory plus two flags that drive its flush mode. When flushWhenFull
 * is on and every slot reaches its stack limit, flushing turns on: canPlaceItem refuses items, and
 * the block ticks every FLUSH_DELAY_TICKS regardless of redstone until the block's tick calls
 * finishFlushIfEmpty. Each setChanged and onLoad rechecks for a full inventory and schedules a
 * block tick through wakeIfNeeded, so adding items restarts dropping without a redstone update.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class AutoDropperBlockEntity extends DispenserBlockEntity {
    /**
     * Ticks between drops: one item every 4 ticks normally, every tick while flushing.
     */
    public static final int AUTO_DELAY_TICKS = 4;
    public static final int FLUSH_DELAY_TICKS = 1;

    private boolean flushWhenFull;
    private boolean flushing;

    public AutoDropperBlockEntity(BlockPos pos, BlockState state) {
        super(RangesAutomation.AUTO_DROPPER_ENTITY.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rangesautomation.auto_dropper");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new AutoDropperMenu(id, inventory, this);
    }

    public boolean isFlushWhenFull() {
        return flushWhenFull;
    }

    public boolean isFlushing() {
        return flushing;
    }

    /**
     * Turning the option off cancels a flush in progress; turning it on starts a flush at once if
     * the inventory is already full.
     */
    public void toggleFlushWhenFull() {
        flushWhenFull = !flushWhenFull;
        if (!flushWhenFull) {
            flushing = false;
        } else {
            beginFlushIfFull();
        }
        setChanged();
    }

    public boolean finishFlushIfEmpty() {
        if (!flushing || !isEmpty()) {
            return false;
        }
        flushing = false;
        // Calls the superclass setChanged directly, skipping this class's full check and wake-up.
        super.setChanged();
        return true;
    }

    private void beginFlushIfFull() {
        if (flushWhenFull && !flushing && inventoryCompletelyFull()) {
            flushing = true;
        }
    }

    private boolean inventoryCompletelyFull() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.isEmpty()) {
                return false;
            }
            // A slot is full at the smaller of the container limit and the item's own limit, e.g.
            // 16 for ender pearls; any empty or short slot makes the result false.
            int limit = Math.min(getMaxStackSize(stack), stack.getMaxStackSize());
            if (stack.getCount() < limit) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Refusing items while flushing stops the dropper from being refilled before it has
        // emptied.
        return !flushing && super.canPlaceItem(slot, stack);
    }

    @Override
    public void setChanged() {
        beginFlushIfFull();
        super.setChanged();
        wakeIfNeeded();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        beginFlushIfFull();
        wakeIfNeeded();
    }

    // Schedules a block tick when there are items to drop and the dropper is not paused by redstone.
    private void wakeIfNeeded() {
        // The block check avoids scheduling a tick for some other block at this position.
        if (!(level instanceof ServerLevel serverLevel)
                || getBlockState().getBlock() != RangesAutomation.AUTO_DROPPER.get()
                || isEmpty()) {
            return;
        }
        if (!flushing && serverLevel.hasNeighborSignal(worldPosition)) {
            return;
        }
        serverLevel.scheduleTick(worldPosition, RangesAutomation.AUTO_DROPPER.get(), flushing ? FLUSH_DELAY_TICKS : AUTO_DELAY_TICKS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("FlushWhenFull", flushWhenFull);
        tag.putBoolean("Flushing", flushing);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        flushWhenFull = tag.getBoolean("FlushWhenFull");
        // A saved flushing flag is only kept when flushWhenFull is also set.
        flushing = flushWhenFull && tag.getBoolean("Flushing");
    }
}
