// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A five-slot hopper, and the game's helpers for moving items into containers. */
public class HopperBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
    }

    @Override public int getContainerSize() { return 5; }
    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }
    /** The stand-in has no vanilla hopper menu. */
    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return null; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    /** The container of the block entity at pos, if it is one. */
    public static Container getContainerAt(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof Container container ? container : null;
    }

    /** Takes what fits of the entity's stack; true when anything moved. */
    public static boolean addItem(Container container, ItemEntity item) {
        ItemStack original = item.getItem();
        ItemStack remainder = addItem(null, container, original.copy(), null);
        if (remainder.isEmpty()) {
            item.discard();
            return true;
        }
        item.setItem(remainder);
        // True after a partial move too; the game returns true only when the whole stack went in.
        return remainder.getCount() != original.getCount();
    }

    /**
     * Merges the stack into matching slots, then fills empty ones, through the slots the face
     * exposes; returns what did not fit.
     */
    public static ItemStack addItem(Container source, Container destination, ItemStack stack, Direction face) {
        int[] slots = destination instanceof WorldlyContainer worldly && face != null ? worldly.getSlotsForFace(face) : null;
        int size = slots != null ? slots.length : destination.getContainerSize();
        boolean changed = false;
        // Two passes fill matching slots before empty ones; the game makes one pass in slot order,
        // taking the first empty or matching slot.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < size && !stack.isEmpty(); n++) {
                int slot = slots != null ? slots[n] : n;
                ItemStack current = destination.getItem(slot);
                if ((pass == 0) == current.isEmpty() || !canPlaceItemInContainer(destination, stack, slot, face)) continue;
                if (current.isEmpty()) {
                    int move = Math.min(stack.getCount(), destination.getMaxStackSize(stack));
                    destination.setItem(slot, stack.split(move));
                    changed = true;
                } else if (ItemStack.isSameItemSameComponents(current, stack)) {
                    int move = Math.min(stack.getCount(), destination.getMaxStackSize(current) - current.getCount());
                    if (move > 0) {
                        current.grow(move);
                        stack.shrink(move);
                        changed = true;
                    }
                }
            }
        }
        if (changed) destination.setChanged();
        return stack;
    }

    private static boolean canPlaceItemInContainer(Container container, ItemStack stack, int slot, Direction face) {
        return container.canPlaceItem(slot, stack)
                && (!(container instanceof WorldlyContainer worldly) || face == null || worldly.canPlaceItemThroughFace(slot, stack, face));
    }
}
