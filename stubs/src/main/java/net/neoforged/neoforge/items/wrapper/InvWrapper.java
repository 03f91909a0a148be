// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** A container seen as an item handler, slot for slot. */
public class InvWrapper implements IItemHandler {
    private final Container container;

    public InvWrapper(Container container) {
        this.container = container;
    }

    /** The container slot behind handler slot i. */
    protected int containerSlot(int slot) { return slot; }

    protected boolean canInsert(int containerSlot, ItemStack stack) { return container.canPlaceItem(containerSlot, stack); }

    protected boolean canExtract(int containerSlot, ItemStack stack) { return true; }

    @Override public int getSlots() { return container.getContainerSize(); }
    @Override public ItemStack getStackInSlot(int slot) { return container.getItem(containerSlot(slot)); }
    @Override public int getSlotLimit(int slot) { return container.getMaxStackSize(); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return canInsert(containerSlot(slot), stack); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int target = containerSlot(slot);
        ItemStack current = container.getItem(target);
        if (stack.isEmpty() || !canInsert(target, stack)) return stack;
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
        int space = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - current.getCount();
        int move = Math.min(space, stack.getCount());
        if (move <= 0) return stack;
        if (!simulate) {
            // This empty-slot path skips setChanged; NeoForge calls setChanged on both paths.
            if (current.isEmpty()) container.setItem(target, stack.copyWithCount(move));
            else {
                current.grow(move);
                container.setChanged();
            }
        }
        return stack.copyWithCount(stack.getCount() - move);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int target = containerSlot(slot);
        ItemStack current = container.getItem(target);
        if (amount <= 0 || current.isEmpty() || !canExtract(target, current)) return ItemStack.EMPTY;
        int move = Math.min(amount, current.getCount());
        return simulate ? current.copyWithCount(move) : container.removeItem(target, move);
    }
}
