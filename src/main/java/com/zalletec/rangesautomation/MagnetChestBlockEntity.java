/*
 * Chest with 27 slots that draws in dropped items around it and stores them on contact. serverTick
 * scans every second tick unless the block has redstone power. It finds live item entities within
 * the radius and inserts those touching the block. Others that still fit are accelerated toward
 * the block's center. The radius is kept in tenths of a block between 1.0 and 32.0, defaults to
 * the config value, and is saved alongside the items or the loot table.
 */
package com.zalletec.rangesautomation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MagnetChestBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SLOT_COUNT = 27;
    public static final int SCAN_INTERVAL_TICKS = 2;
    public static final int MIN_RADIUS_TENTHS = 10;
    public static final int MAX_RADIUS_TENTHS = 320;
    /**
     * A drop counts as touching once its box reaches within 0.12 blocks of the chest's block.
     */
    private static final double TOUCH_MARGIN = 0.12D;
    /**
     * Pull added per scan and the speed cap, both in blocks per tick.
     */
    private static final double PULL_ACCELERATION = 0.085D;
    private static final double MAX_PULL_SPEED = 0.55D;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Ticks left before the next scan; serverTick counts it down.
     */
    private int scanCooldown;
    /**
     * The config radius is converted to tenths and rounded, so 5.25 gives 53, then clamped to
     * 10..320.
     */
    private int radiusTenths = clampRadiusTenths((int) Math.round(Config.MAGNET_CHEST_RADIUS.get() * 10.0D));

    public MagnetChestBlockEntity(final BlockPos pos, final BlockState state) {
        super(RangesAutomation.MAGNET_CHEST_ENTITY.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rangesautomation.magnet_chest");
    }

    @Override
    protected AbstractContainerMenu createMenu(final int containerId, final Inventory inventory) {
        return new MagnetChestMenu(containerId, inventory, this);
    }

    public int getRadiusTenths() { return radiusTenths; }
    public double getRadius() { return radiusTenths / 10.0D; }

    /**
     * Out-of-range requests are rejected rather than clamped: 5 returns false and leaves the
     * radius unchanged, while 100 sets 10.0 blocks. setChanged runs only when the value actually
     * differs.
     */
    public boolean configureRadiusTenths(final int requested) {
        final int clamped = clampRadiusTenths(requested);
        if (clamped != requested) return false;
        if (radiusTenths != clamped) { radiusTenths = clamped; setChanged(); }
        return true;
    }

    private static int clampRadiusTenths(final int value) {
        return Math.max(MIN_RADIUS_TENTHS, Math.min(MAX_RADIUS_TENTHS, value));
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(final NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // When an unrolled loot table is saved the items are not written, but the radius is always
        // written.
        if (!this.trySaveLootTable(tag)) {
            ContainerHelper.saveAllItems(tag, this.items, registries);
        }
        tag.putInt("MagnetRadiusTenths", this.radiusTenths);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh list means slots absent from the tag load as empty instead of keeping old
        // contents.
        this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        if (!this.tryLoadLootTable(tag)) {
            ContainerHelper.loadAllItems(tag, this.items, registries);
        }
        // A missing radius falls back to the config default; a stored value is clamped again.
        this.radiusTenths = tag.contains("MagnetRadiusTenths") ? clampRadiusTenths(tag.getInt("MagnetRadiusTenths")) : clampRadiusTenths((int) Math.round(Config.MAGNET_CHEST_RADIUS.get() * 10.0D));
    }

    public static void serverTick(
            final ServerLevel level,
            final BlockPos pos,
            final BlockState state,
            final MagnetChestBlockEntity chest
    ) {
        // While powered the chest does nothing, and resetting the cooldown makes the first
        // unpowered tick scan right away.
        if (level.hasNeighborSignal(pos)) {
            chest.scanCooldown = 0;
            return;
        }

        if (chest.scanCooldown > 0) {
            chest.scanCooldown--;
            return;
        }
        // With an interval of 2 the cooldown becomes 1, so one tick is skipped between scans.
        chest.scanCooldown = SCAN_INTERVAL_TICKS - 1;

        final double radius = chest.getRadius();
        // The block's box grows by the radius on every side, so reach is measured from the faces;
        // a radius of 8 gives a 17-block cube.
        final AABB area = new AABB(pos).inflate(radius);
        final AABB touchArea = new AABB(pos).inflate(TOUCH_MARGIN);
        final Vec3 target = Vec3.atCenterOf(pos);
        final List<ItemEntity> drops = level.getEntitiesOfClass(
                ItemEntity.class,
                area,
                entity -> entity.isAlive() && !entity.getItem().isEmpty()
        );

        boolean changed = false;
        for (ItemEntity entity : drops) {
            final ItemStack original = entity.getItem();
            // Drops that no slot can take are neither pulled nor absorbed.
            if (!chest.canAcceptAny(original)) continue;

            if (entity.getBoundingBox().intersects(touchArea)) {
                final ItemStack remainder = chest.insert(original);
                // insert works on a copy, so the difference in counts is what actually went into
                // the chest.
                final int inserted = original.getCount() - remainder.getCount();
                if (inserted <= 0) continue;

                changed = true;
                if (remainder.isEmpty()) {
                    entity.discard();
                } else {
                    entity.setItem(remainder);
                    // A partly absorbed drop keeps the leftover and is stopped in place.
                    entity.setDeltaMovement(Vec3.ZERO);
                }
                continue;
            }

            final Vec3 toChest = target.subtract(entity.position());
            final double distance = toChest.length();
            // Skips drops almost exactly at the center, where dividing by the distance would blow
            // up.
            if (distance < 0.0001D) continue;

            // The pull is the unit direction times 0.085. The old velocity is damped by 0.82
            // before the pull is added, so a steady pull settles near 0.085 / 0.18 ≈ 0.47, just
            // under the 0.55 cap.
            final Vec3 desired = toChest.scale(PULL_ACCELERATION / distance);
            Vec3 next = entity.getDeltaMovement().scale(0.82D).add(desired);
            final double speed = next.length();
            if (speed > MAX_PULL_SPEED) next = next.scale(MAX_PULL_SPEED / speed);
            entity.setDeltaMovement(next);
            // Flags the velocity change so it is sent to clients.
            entity.hasImpulse = true;
        }

        // At most one setChanged per scan.
        if (changed) chest.setChanged();
    }

    /**
     * Returns true at the first empty slot or the first matching stack below its limit. The limit
     * is the smaller of the container's and the item's stack size, the same rule insert uses.
     */
    private boolean canAcceptAny(final ItemStack input) {
        if (input.isEmpty()) return false;

        for (final ItemStack current : items) {
            if (current.isEmpty()) return true;
            if (!ItemStack.isSameItemSameComponents(current, input)) continue;

            final int limit = Math.min(this.getMaxStackSize(current), current.getMaxStackSize());
            if (current.getCount() < limit) return true;
        }

        return false;
    }

    /**
     * Tops up matching stacks in slot order first, then fills empty slots, and returns whatever
     * did not fit; the input is left unchanged. Forty items with one slot at 50 of 64 put 14 there
     * and 26 into the first empty slot.
     */
    private ItemStack insert(final ItemStack input) {
        final ItemStack remainder = input.copy();

        for (int slot = 0; slot < items.size() && !remainder.isEmpty(); slot++) {
            final ItemStack current = items.get(slot);
            if (current.isEmpty() || !ItemStack.isSameItemSameComponents(current, remainder)) {
                continue;
            }

            final int limit = Math.min(this.getMaxStackSize(current), current.getMaxStackSize());
            final int space = limit - current.getCount();
            if (space <= 0) continue;

            final int move = Math.min(space, remainder.getCount());
            current.grow(move);
            remainder.shrink(move);
        }

        for (int slot = 0; slot < items.size() && !remainder.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                final int limit = Math.min(this.getMaxStackSize(remainder), remainder.getMaxStackSize());
                final int move = Math.min(limit, remainder.getCount());
                final ItemStack placed = remainder.copy();
                placed.setCount(move);
                items.set(slot, placed);
                remainder.shrink(move);
            }
        }

        return remainder;
    }
}
