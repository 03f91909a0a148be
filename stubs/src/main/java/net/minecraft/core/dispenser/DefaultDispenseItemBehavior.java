// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LevelEvent;

/** Splits one item off the stack and throws it out of the dispenser's face. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack remaining = execute(source, stack);
        // No smoke particles here, unlike the game.
        source.level().levelEvent(LevelEvent.SOUND_DISPENSER_DISPENSE, source.pos(), 0);
        return remaining;
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        ItemEntity item = new ItemEntity(source.level(),
                source.pos().getX() + 0.5 + 0.7 * facing.getStepX(),
                source.pos().getY() + 0.5 + 0.7 * facing.getStepY() - (facing.getStepY() == 0 ? 0.15625 : 0.125),
                source.pos().getZ() + 0.5 + 0.7 * facing.getStepZ(),
                stack.split(1));
        // Fixed speed here; the game adds random spread.
        item.setDeltaMovement(0.2 * facing.getStepX(), 0.2, 0.2 * facing.getStepZ());
        source.level().addFreshEntity(item);
        return stack;
    }
}
