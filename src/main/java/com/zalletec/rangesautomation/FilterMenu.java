/*
 * Builds the menu for the one-slot template container. Slot 0 is the template, 1-27 are the main
 * inventory and 28-36 the hotbar. The client constructor reads the block position from the buffer
 * and uses the local block entity if there is one; the server constructor is given the block
 * entity directly. Shift-clicks move stacks between slot 0 and the player slots, and opening and
 * closing are reported to the container.
 */
package com.zalletec.rangesautomation;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the crafter and the lifter: their one template slot above the player inventory.
 */
public final class FilterMenu extends AbstractContainerMenu {
    /**
     * The block entity on the server; on the client, that entity or an empty one-slot container.
     * stillValid and removed both go through it.
     */
    private final Container container;

    public FilterMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The client may lack the block entity; an empty slot of its own keeps the layout then.
        this(id, inventory, inventory.player.level().getBlockEntity(buffer.readBlockPos()) instanceof FilterBlockEntity filter
                ? filter
                : new SimpleContainer(1));
    }

    public FilterMenu(int id, Inventory inventory, FilterBlockEntity filter) {
        // The cast selects the private Container constructor; without it, this constructor would
        // call itself.
        this(id, inventory, (Container) filter);
    }

    private FilterMenu(int id, Inventory inventory, Container container) {
        super(RangesAutomation.FILTER_MENU.get(), id);
        // Fails if the container has no slot, because the template slot uses index 0.
        checkContainerSize(container, 1);
        this.container = container;
        container.startOpen(inventory.player);

        // The template slot sits alone, centred above the nine-wide inventory grid.
        addSlot(new Slot(container, 0, 80, 24));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 66 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 124));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack current = slot.getItem();
        ItemStack original = current.copy();
        // Slot 0 is the template; everything after it is the player inventory.
        boolean moved = index == 0
                ? moveItemStackTo(current, 1, slots.size(), true)
                : moveItemStackTo(current, 0, 1, false);
        // Nothing moved, for example because the template slot already holds another item, so
        // EMPTY ends the shift-click.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (current.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the container reports that the player may no longer use it.
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Matches the startOpen in the constructor.
        container.stopOpen(player);
    }
}
