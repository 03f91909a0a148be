/*
 * Builds the auto dropper's container menu on both sides. On the server, the block entity is both
 * the slot container and the source of a read-only data view. On the client, an empty nine-slot
 * container and a plain two-value data array are filled by syncing. The private constructor lays
 * out the slots in a fixed order: dropper 0-8, main inventory 9-35, hotbar 36-44. Button clicks
 * reach the block entity only on the server, and shift-clicks move stacks between the dropper
 * range and the player range.
 */
package com.zalletec.rangesautomation;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the auto dropper: its 3x3 slots, the player inventory, and the flush-when-full setting
 * and flushing state as two data slots.
 */
public final class AutoDropperMenu extends AbstractContainerMenu {
    /**
     * The id the client sends through clickMenuButton to flip flush-when-full; clickMenuButton
     * refuses every other id.
     */
    private static final int TOGGLE_FLUSH_BUTTON = 1;
    private static final int DROPPER_SLOTS = 9;

    // Null on the client, which changes nothing itself.
    private final AutoDropperBlockEntity dropper;
    private final Container container;
    private final ContainerData data;

    // The menu type is a plain one, so the client gets no buffer; the data slots sync the rest.
    public AutoDropperMenu(int id, Inventory inventory) {
        this(id, inventory, null, new SimpleContainer(DROPPER_SLOTS), new SimpleContainerData(2));
    }

    public AutoDropperMenu(int id, Inventory inventory, AutoDropperBlockEntity dropper) {
        // The view reads from the block entity at each sync: index 0 is flush-when-full and index
        // 1 is flushing, each sent as 1 or 0.
        this(id, inventory, dropper, dropper, new ContainerData() {
            @Override
            public int get(int index) {
                return (index == 0 ? dropper.isFlushWhenFull() : dropper.isFlushing()) ? 1 : 0;
            }

            // Writes are dropped, so the setting changes only through clickMenuButton on the
            // server.
            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    private AutoDropperMenu(int id, Inventory inventory, AutoDropperBlockEntity dropper, Container container, ContainerData data) {
        super(RangesAutomation.AUTO_DROPPER_MENU.get(), id);
        // Fails at once if the container has fewer than nine slots, because the loop below
        // addresses indexes 0 to 8.
        checkContainerSize(container, DROPPER_SLOTS);
        this.dropper = dropper;
        this.container = container;
        this.data = data;
        // Paired with stopOpen in removed, so the container sees each open matched by a close.
        container.startOpen(inventory.player);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Each column is 18 pixels wide; for example, index 4 (row 1, column 1) sits at x
                // 26, y 58.
                addSlot(new Slot(container, col + row * 3, 8 + col * 18, 40 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indexes 9-35 are the three main rows; the hotbar, indexes 0-8, goes on
                // its own row below.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 108 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 166));
        }
        addDataSlots(data);
    }

    public boolean isFlushWhenFull() {
        return data.get(0) != 0;
    }

    public boolean isFlushing() {
        return data.get(1) != 0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Client menus have no dropper and refuse here, while the server handles the same id and
        // toggles the setting.
        if (dropper == null || id != TOGGLE_FLUSH_BUTTON) {
            return false;
        }
        dropper.toggleFlushWhenFull();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack current = slot.getItem();
        // The copy keeps the stack as it was before the move, and it is what a successful
        // shift-click returns.
        ItemStack original = current.copy();
        // Dropper slots come first, then the player inventory.
        boolean moved = index < DROPPER_SLOTS
                ? moveItemStackTo(current, DROPPER_SLOTS, slots.size(), true)
                : moveItemStackTo(current, 0, DROPPER_SLOTS, false);
        // Nothing moved, for example because every target slot is full, so EMPTY ends the
        // shift-click.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (current.isEmpty()) {
            // An emptied slot is cleared through setByPlayer, and a partly moved stack is marked
            // changed, so the container records the change either way.
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
