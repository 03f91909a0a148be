/*
 * Backs the screen for a scheduled redstone timer, holding its position and an on and an off
 * minute. On the server the menu is built straight from the block entity. On the client it is
 * rebuilt from a buffer carrying the position and the two minutes, and the screen can overwrite
 * those client copies through setClientValues.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class ScheduledRedstoneMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final ContainerLevelAccess access;
    private final ScheduledRedstoneBlockEntity timer;
    private int clientOn;
    private int clientOff;

    public ScheduledRedstoneMenu(int id, Inventory inv, RegistryFriendlyByteBuf buffer) {
        // Reads the position first and then the on and off minutes, so the opening side must write
        // them in that same order.
        this(id, inv, buffer.readBlockPos(), buffer.readVarInt(), buffer.readVarInt());
    }

    private ScheduledRedstoneMenu(int id, Inventory inv, BlockPos menuPos, int on, int off) {
        super(RangesAutomation.SCHEDULED_REDSTONE_MENU.get(), id);
        this.pos = menuPos.immutable();
        var be = inv.player.level().getBlockEntity(menuPos);
        // Left null when no timer block entity is found at the position; the getters then fall
        // back to the client copies.
        this.timer = be instanceof ScheduledRedstoneBlockEntity t ? t : null;
        this.access = ContainerLevelAccess.create(inv.player.level(), menuPos);
        this.clientOn = on;
        this.clientOff = off;
    }

    public ScheduledRedstoneMenu(int id, Inventory inv, ScheduledRedstoneBlockEntity timer) {
        super(RangesAutomation.SCHEDULED_REDSTONE_MENU.get(), id);
        this.timer = timer;
        this.pos = timer.getBlockPos().immutable();
        this.access = ContainerLevelAccess.create(timer.getLevel(), timer.getBlockPos());
        this.clientOn = timer.getOnMinute();
        this.clientOff = timer.getOffMinute();
    }

    public int getOnMinute() {
        // Reads the live block entity on the server; on the client, whose own block entity is never
        // synced, returns the client copy.
        return timer == null || timer.getLevel().isClientSide ? clientOn : timer.getOnMinute();
    }

    public int getOffMinute() {
        return timer == null || timer.getLevel().isClientSide ? clientOff : timer.getOffMinute();
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /**
     * Lets the network handler reject a packet aimed at a block other than the one this menu was
     * opened for.
     */
    public boolean isFor(BlockPos other) {
        return pos.equals(other);
    }

    public void setClientValues(int on, int off) {
        // Wraps into a day of 1440 minutes, so -1 becomes 1439 and 1500 becomes 60.
        this.clientOn = Math.floorMod(on, 1440);
        this.clientOff = Math.floorMod(off, 1440);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, RangesAutomation.SCHEDULED_REDSTONE.get());
    }
}
