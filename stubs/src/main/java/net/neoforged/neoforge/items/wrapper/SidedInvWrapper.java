// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

/** The slots a worldly container exposes on one face, with that face's insert and extract rules. */
public class SidedInvWrapper extends InvWrapper {
    private final WorldlyContainer container;
    private final Direction side;

    public SidedInvWrapper(WorldlyContainer container, Direction side) {
        super(container);
        this.container = container;
        this.side = side;
    }

    @Override public int getSlots() { return container.getSlotsForFace(side).length; }
    @Override protected int containerSlot(int slot) { return container.getSlotsForFace(side)[slot]; }

    @Override
    protected boolean canInsert(int containerSlot, ItemStack stack) {
        return super.canInsert(containerSlot, stack) && container.canPlaceItemThroughFace(containerSlot, stack, side);
    }

    @Override
    protected boolean canExtract(int containerSlot, ItemStack stack) {
        return container.canTakeItemThroughFace(containerSlot, stack, side);
    }
}
