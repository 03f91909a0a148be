/*
 * Lays out the sorting hopper screen as five ghost filter slots, five buffer slots and 36 player
 * inventory slots, in that index order, and handles clicks across them. Filter slots never hold
 * real items: clicked intercepts clicks on them and writes one-item copies or clears them, while
 * quickMoveStack shift-moves stacks only between the buffer and the player inventory. The network
 * constructor reads the block position from the packet, and if no sorting hopper is there both
 * containers become empty local SimpleContainers of the same sizes.
 */
package com.zalletec.rangesautomation;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class SortingHopperMenu extends AbstractContainerMenu {
    // Slot index ranges.
    public static final int FILTER_START = 0;                     // 0..4
    public static final int BUFFER_START = SortingHopperBlockEntity.SIDE_COUNT;   // 5..9
    /**
     * 27 main inventory slots plus 9 hotbar slots make 36, indices 10..45.
     */
    public static final int PLAYER_START = BUFFER_START + SortingHopperBlockEntity.BUFFER_SLOTS; // 10..45

    // Screen coordinates.
    public static final int FILTER_X = 26;
    /**
     * Filter slots are spaced wider than the 18 used by buffer and inventory slots.
     */
    public static final int FILTER_SPACING = 30;
    public static final int FILTER_Y = 20;
    public static final int BUFFER_X = 44;
    public static final int BUFFER_Y = 72;
    public static final int INVENTORY_Y = 108;
    public static final int HOTBAR_Y = 166;

    private final Container buffer;
    private final Container filters;

    public SortingHopperMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Anything other than a sorting hopper at the read position yields null, which the next
        // constructor replaces with local containers.
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()) instanceof SortingHopperBlockEntity be
                ? be : null);
    }

    public SortingHopperMenu(int id, Inventory inventory, SortingHopperBlockEntity be) {
        // The local containers match the real sizes, so slot indices and the index constants stay
        // valid.
        this(id, inventory, be != null ? be : new SimpleContainer(SortingHopperBlockEntity.BUFFER_SLOTS),
                be != null ? be.getFilters() : new SimpleContainer(SortingHopperBlockEntity.SIDE_COUNT));
    }

    private SortingHopperMenu(int id, Inventory inventory, Container buffer, Container filters) {
        super(RangesAutomation.SORTING_HOPPER_MENU.get(), id);
        this.buffer = buffer;
        this.filters = filters;
        // Fails fast if the buffer has fewer than five slots, before any slot is added over it.
        checkContainerSize(buffer, SortingHopperBlockEntity.BUFFER_SLOTS);
        // Paired with stopOpen in removed.
        buffer.startOpen(inventory.player);

        // Ghost filter slots: never hold real items; SWAP/PICKUP set them, QUICK_MOVE clears them.
        for (int i = 0; i < SortingHopperBlockEntity.SIDE_COUNT; i++) {
            // Refusing place and pickup keeps the vanilla slot logic from moving real items in or
            // out; clicked does all filter edits.
            addSlot(new Slot(filters, i, FILTER_X + i * FILTER_SPACING, FILTER_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }

                @Override
                public boolean mayPickup(Player player) {
                    return false;
                }
            });
        }

        for (int i = 0; i < SortingHopperBlockEntity.BUFFER_SLOTS; i++) {
            addSlot(new Slot(buffer, i, BUFFER_X + i * 18, BUFFER_Y));
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory rows are player slots 9..35; the hotbar, player slots 0..8, sits
                // below them.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(inventory, col, 8 + col * 18, HOTBAR_Y));
        }
    }

    private void setFilter(int index, ItemStack source) {
        // A one-item copy records only the item type and takes nothing from the source stack.
        filters.setItem(index, source.isEmpty() ? ItemStack.EMPTY : source.copyWithCount(1));
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // QUICK_CRAFT (dragging) still goes to super, where mayPlace returning false keeps items
        // out of filter slots.
        if (slotId >= 0 && slotId < SortingHopperBlockEntity.SIDE_COUNT && type != ClickType.QUICK_CRAFT) {
            switch (type) {
                // Sets the filter to the carried item, or clears it when nothing is carried; the
                // carried stack stays in hand.
                case PICKUP -> setFilter(slotId, getCarried());
                case SWAP -> {
                    ItemStack source = ItemStack.EMPTY;
                    // Buttons 0..8 are the hotbar number keys and SLOT_OFFHAND is the offhand swap
                    // key; any other button clears the filter.
                    if (button >= 0 && button < 9) {
                        source = player.getInventory().getItem(button);
                    } else if (button == Inventory.SLOT_OFFHAND) {
                        source = player.getInventory().offhand.get(0);
                    }
                    setFilter(slotId, source);
                }
                case QUICK_MOVE -> setFilter(slotId, ItemStack.EMPTY);
                default -> {
                }
            }
            // Returning without calling super means any other click type on a filter slot does
            // nothing.
            return;
        }
        super.clicked(slotId, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Indices below BUFFER_START are the filter slots.
        if (index < BUFFER_START) {
            return ItemStack.EMPTY; // filter ghosts are not storage
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack current = slot.getItem();
        ItemStack original = current.copy();
        if (index < PLAYER_START) {
            // Buffer stacks go to the player inventory with reverse set, filling from the last
            // slot, the hotbar end, first.
            if (!moveItemStackTo(current, PLAYER_START, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(current, BUFFER_START, PLAYER_START, false)) {
            return ItemStack.EMPTY;
        }
        if (current.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning EMPTY when nothing moved ends the vanilla shift-click repeat loop.
        if (current.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, current);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the buffer container reports the player can still use it.
        return buffer.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        buffer.stopOpen(player);
    }
}
