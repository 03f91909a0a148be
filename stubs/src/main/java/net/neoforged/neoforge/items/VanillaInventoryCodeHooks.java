// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.items;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class VanillaInventoryCodeHooks {
    private VanillaInventoryCodeHooks() {}

    /**
     * A dropper facing an item handler puts one item of the slot into it and returns false (the
     * vanilla path is skipped); with no handler in front it returns true.
     */
    public static boolean dropperInsertHook(Level level, BlockPos pos, DispenserBlockEntity dropper, int slot, ItemStack stack) {
        Direction facing = level.getBlockState(pos).getValue(DispenserBlock.FACING);
        // Only a block capability is looked up; NeoForge also checks entities in front.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.relative(facing), facing.getOpposite());
        if (handler == null) return true;
        if (ItemHandlerHelper.insertItem(handler, stack.copyWithCount(1), false).isEmpty()) {
            ItemStack remaining = stack.copy();
            remaining.shrink(1);
            dropper.setItem(slot, remaining);
        }
        return false;
    }
}
