package com.zalletec.rangesautomation;

import net.minecraft.network.RegistryFriendlyByteBuf;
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
 * Menu for the magnet chest: 27 chest slots, the player inventory and the pull radius in tenths
 * of a block as one data slot.
 */
public final class MagnetChestMenu extends AbstractContainerMenu {
    // A button id above this base carries a radius in tenths, so one click sets any radius.
    private static final int RADIUS_BUTTON_BASE = 1000;
    /**
     * Taken from the block entity so the client's SimpleContainer has the same size.
     */
    private static final int CHEST_SLOTS = MagnetChestBlockEntity.SLOT_COUNT;

    // Null on the client, which changes nothing itself.
    private final MagnetChestBlockEntity chest;
    private final Container container;
    private final ContainerData data;

    public MagnetChestMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Client side: no chest, an empty container that slot sync fills, and the radius read from
        // the buffer.
        this(id, inventory, null, new SimpleContainer(CHEST_SLOTS), readRadius(buffer));
    }

    public MagnetChestMenu(int id, Inventory inventory, MagnetChestBlockEntity chest) {
        this(id, inventory, chest, chest, new ContainerData() {
            @Override
            public int get(int index) {
                // Only one data slot, so the index is ignored.
                return chest.getRadiusTenths();
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    private MagnetChestMenu(int id, Inventory inventory, MagnetChestBlockEntity chest, Container container, ContainerData data) {
        super(RangesAutomation.MAGNET_CHEST_MENU.get(), id);
        // Throws if the container has fewer slots than the chest.
        checkContainerSize(container, CHEST_SLOTS);
        this.chest = chest;
        this.container = container;
        this.data = data;
        container.startOpen(inventory.player);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(container, col + row * 9, 8 + col * 18, 50 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 118 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 176));
        }
        addDataSlots(data);
    }

    // The client's slots fill by sync, so the pos is skipped; the radius shows before the first sync.
    private static ContainerData readRadius(RegistryFriendlyByteBuf buffer) {
        // Read only to reach the radius that follows it.
        buffer.readBlockPos();
        SimpleContainerData data = new SimpleContainerData(1);
        data.set(0, buffer.readVarInt());
        return data;
    }

    public int getRadiusTenths() {
        return data.get(0);
    }

    // Shows the new radius at once; the server's value replaces it on the next sync.
    public void setClientRadiusTenths(int tenths) {
        data.set(0, tenths);
    }

    /**
     * For example, 25 tenths gives id 1025.
     */
    public int radiusButtonId(int tenths) {
        return RADIUS_BUTTON_BASE + tenths;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Fails on the client, where chest is null, and for ids outside the allowed radius range,
        // before the base is subtracted.
        if (chest == null
                || id < radiusButtonId(MagnetChestBlockEntity.MIN_RADIUS_TENTHS)
                || id > radiusButtonId(MagnetChestBlockEntity.MAX_RADIUS_TENTHS)) {
            return false;
        }
        // Whatever configureRadiusTenths reports is the click result.
        return chest.configureRadiusTenths(id - RADIUS_BUTTON_BASE);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack current = slot.getItem();
        ItemStack original = current.copy();
        // Chest slots come first, then the player inventory.
        boolean moved = index < CHEST_SLOTS
                ? moveItemStackTo(current, CHEST_SLOTS, slots.size(), true)
                : moveItemStackTo(current, 0, CHEST_SLOTS, false);
        // Returning EMPTY ends the shift-click repeat.
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (current.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The copy from before the move, not the stack left in the slot.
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
