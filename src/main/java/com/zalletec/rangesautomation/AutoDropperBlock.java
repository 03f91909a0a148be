/*
 * Implements a dropper that empties itself on a timer instead of waiting for redstone pulses, with
 * a redstone signal acting as a pause. neighborChanged mirrors the neighbor signal into TRIGGERED
 * and, when unpowered with items inside, schedules a block tick. Each tick drops one item, checks
 * AutoDropperBlockEntity's flush state, and reschedules itself at the flush or auto delay until
 * the inventory is empty. dispenseFrom moves a single item from a random slot into the container
 * in front, or ejects it into the world.
 */
package com.zalletec.rangesautomation;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.VanillaInventoryCodeHooks;

public final class AutoDropperBlock extends DispenserBlock {
    private static final MapCodec<AutoDropperBlock> CODEC = simpleCodec(AutoDropperBlock::new);
    /**
     * Plain ejection used for every item, so items with their own dispenser behaviour are dropped
     * rather than used.
     */
    private static final DispenseItemBehavior DROP_BEHAVIOR = new DefaultDispenseItemBehavior();

    public AutoDropperBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<AutoDropperBlock> codec() {
        return CODEC;
    }

    @Override
    protected DispenseItemBehavior getDispenseMethod(Level level, ItemStack item) {
        return DROP_BEHAVIOR;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutoDropperBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        boolean powered = level.hasNeighborSignal(pos);
        boolean wasPowered = state.getValue(TRIGGERED);
        if (powered != wasPowered) {
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbors.
            level.setBlock(pos, state.setValue(TRIGGERED, powered), Block.UPDATE_CLIENTS);
        }
        // Losing the signal resumes dropping; the first tick always comes after the 1-tick flush
        // delay, and tick then picks the proper delay for later drops.
        if (!level.isClientSide
                && !powered
                && level.getBlockEntity(pos) instanceof AutoDropperBlockEntity autoDropper
                && !autoDropper.isEmpty()) {
            level.scheduleTick(pos, this, AutoDropperBlockEntity.FLUSH_DELAY_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-reads the signal, since power may have changed after this tick was scheduled.
        boolean powered = level.hasNeighborSignal(pos);
        if (state.getValue(TRIGGERED) != powered) {
            state = state.setValue(TRIGGERED, powered);
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }

        if (!(level.getBlockEntity(pos) instanceof AutoDropperBlockEntity autoDropper)) {
            return;
        }
        // A redstone signal pauses automatic dropping, but not an active flush.
        if (powered && !autoDropper.isFlushing()) {
            return;
        }
        if (!autoDropper.isEmpty()) {
            dispenseFrom(level, state, pos);
            // A drop that empties the inventory ends a flush; otherwise the next drop follows in 1
            // tick while flushing or 4 ticks in normal mode.
            autoDropper.finishFlushIfEmpty();
            if (!autoDropper.isEmpty()) {
                int delay = autoDropper.isFlushing() ? AutoDropperBlockEntity.FLUSH_DELAY_TICKS : AutoDropperBlockEntity.AUTO_DELAY_TICKS;
                level.scheduleTick(pos, this, delay);
            }
        } else {
            // Also clears a flush left set with nothing to drop, so canPlaceItem accepts items
            // again.
            autoDropper.finishFlushIfEmpty();
        }
    }

    @Override
    protected void dispenseFrom(ServerLevel level, BlockState state, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof AutoDropperBlockEntity dropper)) {
            return;
        }
        BlockSource source = new BlockSource(level, pos, state, dropper);
        int slot = dropper.getRandomSlot(level.random);
        // A negative slot means no slot holds an item, so only the fail sound plays.
        if (slot < 0) {
            level.levelEvent(LevelEvent.SOUND_DISPENSER_FAIL, pos, 0);
            return;
        }
        ItemStack stack = dropper.getItem(slot);
        // A false result from the NeoForge hook ends the method and leaves the slot as the hook
        // left it.
        if (stack.isEmpty() || !VanillaInventoryCodeHooks.dropperInsertHook(level, pos, dropper, slot, stack)) {
            return;
        }

        // Move one item into the container in front, or drop it when there is none.
        Direction direction = state.getValue(FACING);
        Container destination = HopperBlockEntity.getContainerAt(level, pos.relative(direction));
        ItemStack remaining;
        if (destination == null) {
            // The default behaviour ejects one item and returns what is left of the stack.
            remaining = DROP_BEHAVIOR.dispense(source, stack);
        } else {
            remaining = HopperBlockEntity.addItem(dropper, destination, stack.copyWithCount(1), direction.getOpposite());
            // Only a one-item copy is offered; if it was accepted the slot shrinks by one, e.g. 10
            // becomes 9, otherwise it keeps its original count.
            if (remaining.isEmpty()) {
                remaining = stack.copy();
                remaining.shrink(1);
            } else {
                remaining = stack.copy();
            }
        }
        dropper.setItem(slot, remaining);
    }
}
