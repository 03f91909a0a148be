// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0..8 the hotbar), 4 armour slots, then the offhand at 40. */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    private NonNullList<ItemStack> compartment(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }

    private static int offset(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override public int getContainerSize() { return 41; }
    @Override public ItemStack getItem(int slot) { return compartment(slot).get(offset(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { compartment(slot).set(offset(slot), stack); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return compartment(slot).set(offset(slot), ItemStack.EMPTY); }
    /**
     * Always true here; the game's inventory returns false once its owning player is removed.
     */
    @Override public boolean stillValid(Player player) { return true; }
    /**
     * Empty here; the game increments a change counter.
     */
    @Override public void setChanged() {}

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(amount);
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }

    /** Merges the stack into the main slots, then fills empty ones; true when all of it fit. */
    public boolean add(ItemStack stack) {
        // Unlike the game, the selected slot and then the offhand get no first claim when merging;
        // main slots fill in index order.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack current = items.get(i);
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                    int move = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                    current.grow(Math.max(0, move));
                    stack.shrink(Math.max(0, move));
                } else if (pass == 1 && current.isEmpty()) {
                    items.set(i, stack.split(getMaxStackSize(stack)));
                }
            }
        }
        return stack.isEmpty();
    }
}
