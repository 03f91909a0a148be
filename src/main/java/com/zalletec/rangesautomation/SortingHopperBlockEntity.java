/*
 * Holds a five-slot item buffer and five ghost filters, one per output side (north, east, south,
 * west, down), and each server tick sends out at most one item and then refills from above.
 * serverTick drives the cycle: once the cooldown and the ENABLED state allow it, route sends a
 * single item to a side whose filter matches it, or else round-robin to an unfiltered side using
 * the shared rotation pointer, while pullFromAbove or pickUpItemEntities refill the buffer through
 * insertBuffer. Any successful move starts an eight-tick cooldown. Buffer, filters, cooldown and
 * rotation are all saved with the block.
 */
package com.zalletec.rangesautomation;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

public final class SortingHopperBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
    public static final int BUFFER_SLOTS = 5;
    /**
     * Must equal SIDES.length and the filter container size, because filter index i governs output
     * to SIDES[i].
     */
    public static final int SIDE_COUNT = 5; // north/east/south/west + below
    /**
     * Set after any successful move; serverTick counts it down once per tick.
     */
    public static final int TRANSFER_COOLDOWN = 8;

    /**
     * Index order ties each filter slot to a direction; candidateSides returns filter indices and
     * insertInto turns them into directions through this array.
     */
    public static final Direction[] SIDES = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.DOWN};
    /**
     * COLORS and COLOR_KEYS run parallel to SIDES, so entry i belongs to the same side as filter
     * slot i.
     */
    public static final int[] COLORS = {0xFFE04848, 0xFF4878F0, 0xFF48C058, 0xFFF0D040, 0xFFA858E0};
    public static final String[] COLOR_KEYS = {"red", "blue", "green", "yellow", "purple"};

    private NonNullList<ItemStack> buffer = NonNullList.withSize(BUFFER_SLOTS, ItemStack.EMPTY);
    /**
     * Each slot names the item its side accepts; only item identity matters because candidateSides
     * compares with isSameItem, and an empty slot makes the side a round-robin fallback.
     */
    private final SimpleContainer filters = new SimpleContainer(SIDE_COUNT);
    private int cooldown;
    /**
     * Index of the side where the next round-robin search starts; the modulo in route and floorMod
     * in loadAdditional keep it in 0..SIDE_COUNT-1.
     */
    private int rotation;
    /**
     * Must list exactly the indices 0..BUFFER_SLOTS-1, since every face exposes the whole buffer.
     */
    private static final int[] ALL_SLOTS = {0, 1, 2, 3, 4};

    public SortingHopperBlockEntity(BlockPos pos, BlockState state) {
        super(RangesAutomation.SORTING_HOPPER_ENTITY.get(), pos, state);
        // Filter edits arrive through the SimpleContainer, so this listener marks the block entity
        // changed and the new filter choice gets saved.
        filters.addListener(container -> setChanged());
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // A null side gets a wrapper over the whole container; a real side goes through
        // SidedInvWrapper, which applies getSlotsForFace and the place/take face rules below, so
        // automation can insert from any face but cannot extract.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                RangesAutomation.SORTING_HOPPER_ENTITY.get(),
                (blockEntity, side) -> side == null
                        ? new InvWrapper(blockEntity)
                        : new SidedInvWrapper(blockEntity, side));
    }

    /**
     * Returns the live container, which the menu edits directly; the constructor's listener then
     * persists those edits.
     */
    public SimpleContainer getFilters() {
        return filters;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rangesautomation.sorting_hopper");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new SortingHopperMenu(id, inventory, this);
    }

    @Override
    public int getContainerSize() {
        return BUFFER_SLOTS;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return buffer;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        buffer = items;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return ALL_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        return true;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Refusing every face means items leave the buffer only through route.
        return false;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        // When a loot table is set, only its reference is written and the buffer contents are not.
        if (!trySaveLootTable(tag)) {
            ContainerHelper.saveAllItems(tag, buffer, registries);
        }

        // Filters nest in their own compound so their item list does not collide with the buffer's
        // list in the same tag.
        CompoundTag filterTag = new CompoundTag();
        ContainerHelper.saveAllItems(filterTag, filters.getItems(), registries);
        tag.put("Filters", filterTag);

        tag.putInt("Cooldown", cooldown);
        tag.putInt("Rotation", rotation);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // A fresh empty list first, so slots missing from the tag end up empty instead of keeping
        // old stacks.
        buffer = NonNullList.withSize(BUFFER_SLOTS, ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) {
            ContainerHelper.loadAllItems(tag, buffer, registries);
        }

        // Loaded into a temporary list and copied slot by slot because filters is final and is the
        // same object open menus hold.
        NonNullList<ItemStack> loaded = NonNullList.withSize(SIDE_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag.getCompound("Filters"), loaded, registries);
        for (int i = 0; i < SIDE_COUNT; i++) {
            filters.setItem(i, loaded.get(i));
        }

        cooldown = tag.getInt("Cooldown");
        // floorMod keeps a stored value in range, e.g. -1 becomes 4 and 7 becomes 2.
        rotation = Math.floorMod(tag.getInt("Rotation"), SIDE_COUNT);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SortingHopperBlockEntity hopper) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // The countdown runs before the ENABLED check, so a disabled hopper still finishes its
        // cooldown and can act on the first tick after being enabled.
        if (hopper.cooldown > 0) hopper.cooldown--;
        if (hopper.cooldown > 0 || !state.getValue(SortingHopperBlock.ENABLED)) {
            return;
        }

        boolean moved = false;
        // Output comes first, so a full buffer can free a slot and be refilled in the same tick.
        if (!hopper.isEmpty()) {
            moved = hopper.route(server);
        }
        if (hopper.hasSpace()) {
            // The || makes item entities only a fallback when nothing could be pulled from the
            // block above, and |= keeps a successful route counted as a move.
            moved |= hopper.pullFromAbove(server) || hopper.pickUpItemEntities(server);
        }
        if (moved) {
            hopper.cooldown = TRANSFER_COOLDOWN;
            hopper.setChanged();
        }
    }

    /**
     * True if any slot is empty or under its limit, the smaller of the item's max stack size and
     * the container's; whether a particular item fits is left to insertBuffer's simulation.
     */
    private boolean hasSpace() {
        for (ItemStack stack : buffer) {
            if (stack.isEmpty() || stack.getCount() < Math.min(stack.getMaxStackSize(), getMaxStackSize())) {
                return true;
            }
        }
        return false;
    }

    // Sides that accept this item: filters set to it, or empty filters, starting from the rotation pointer.
    private int[] candidateSides(ItemStack stack) {
        // Matching filters come first, in fixed index order, and rule out the fallback: a matching
        // item never goes to an unfiltered side even when every matching side is full. Example
        // with no match, rotation 2 and filters 0 and 3 set to other items: the fallback yields
        // sides 2, 4, 1. If every filter is set and none matches, the result is empty and the item
        // stays put.
        int[] found = new int[SIDE_COUNT];
        int count = 0;
        for (int i = 0; i < SIDE_COUNT; i++) {
            ItemStack filter = filters.getItem(i);
            if (!filter.isEmpty() && ItemStack.isSameItem(filter, stack)) {
                found[count++] = i;
            }
        }
        if (count == 0) {
            for (int k = 0; k < SIDE_COUNT; k++) {
                int i = (rotation + k) % SIDE_COUNT;
                if (filters.getItem(i).isEmpty()) {
                    found[count++] = i;
                }
            }
        }
        return Arrays.copyOf(found, count);
    }

    private boolean route(ServerLevel level) {
        // Scans the buffer slots in order; a slot whose item no side takes is passed over, so it
        // cannot block the slots after it.
        for (int slot = 0; slot < BUFFER_SLOTS; slot++) {
            ItemStack stack = buffer.get(slot);
            if (stack.isEmpty()) {
                continue;
            }
            for (int side : candidateSides(stack)) {
                // A real, non-simulated insert of a one-item copy; the buffer stack shrinks only
                // after it succeeds, so a refused insert leaves the buffer untouched.
                ItemStack remainder = insertInto(level, side, stack.copyWithCount(1));
                if (!remainder.isEmpty()) {
                    continue; // that side is full; try the next candidate
                }
                // A filtered side leaves the pointer alone; after an unfiltered side takes an
                // item, the next search starts just past it, e.g. side 4 sets rotation to 0.
                if (filters.getItem(side).isEmpty()) {
                    rotation = (side + 1) % SIDE_COUNT; // rotate only on the round-robin fallback
                }
                stack.shrink(1);
                if (stack.isEmpty()) {
                    buffer.set(slot, ItemStack.EMPTY);
                }
                // Returning here limits route to a single item per call.
                return true;
            }
        }
        return false;
    }

    // Returns whatever did not fit.
    private ItemStack insertInto(ServerLevel level, int side, ItemStack stack) {
        // The target is the neighbor in that direction, reached through its face that points back
        // at the hopper, so DOWN inserts through the target's top face.
        Direction direction = SIDES[side];
        BlockPos target = worldPosition.relative(direction);
        // An unloaded target is treated as full, so route moves on to the next candidate.
        if (!level.isLoaded(target)) {
            return stack;
        }
        Direction face = direction.getOpposite();
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, target, face);
        if (handler != null) {
            return ItemHandlerHelper.insertItem(handler, stack, false);
        }
        // Fallback for blocks without the item handler capability, using the vanilla hopper
        // insertion into that container.
        Container container = HopperBlockEntity.getContainerAt(level, target);
        if (container != null) {
            return HopperBlockEntity.addItem(this, container, stack, face);
        }
        return stack;
    }

    private boolean pullFromAbove(ServerLevel level) {
        BlockPos above = worldPosition.above();
        if (!level.isLoaded(above)) {
            return false;
        }

        // Queries the block above through its bottom face, the one facing the hopper.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, above, Direction.DOWN);
        if (handler != null) {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                // Extraction and buffer insert are both simulated first, so nothing is taken from
                // the source unless the buffer can hold it; the first slot that passes gives up
                // one item.
                ItemStack simulated = handler.extractItem(slot, 1, true);
                if (!simulated.isEmpty() && insertBuffer(simulated, true).isEmpty()) {
                    ItemStack taken = handler.extractItem(slot, 1, false);
                    // The real extract can still come back empty, in which case the scan goes on
                    // to the next slot.
                    if (!taken.isEmpty()) {
                        insertBuffer(taken, false);
                        return true;
                    }
                }
            }
            return false;
        }

        // Fallback: plain containers without an item handler.
        Container container = HopperBlockEntity.getContainerAt(level, above);
        if (container == null) {
            return false;
        }
        // Worldly containers limit which slots and items may leave through their bottom face;
        // plain containers expose every slot.
        WorldlyContainer worldly = container instanceof WorldlyContainer w ? w : null;
        int[] slots = worldly != null ? worldly.getSlotsForFace(Direction.DOWN) : null;
        int size = slots != null ? slots.length : container.getContainerSize();
        for (int n = 0; n < size; n++) {
            int slot = slots != null ? slots[n] : n;
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty() || (worldly != null && !worldly.canTakeItemThroughFace(slot, stack, Direction.DOWN))) {
                continue;
            }
            ItemStack one = stack.copyWithCount(1);
            // Simulated before shrinking the source, so a full buffer removes nothing from the
            // container above.
            if (insertBuffer(one, true).isEmpty()) {
                stack.shrink(1);
                container.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
                container.setChanged();
                insertBuffer(one, false);
                return true;
            }
        }
        return false;
    }

    private boolean pickUpItemEntities(ServerLevel level) {
        // The box covers exactly the one-block space directly above the hopper.
        AABB area = new AABB(worldPosition.getX(), worldPosition.getY() + 1.0, worldPosition.getZ(),
                worldPosition.getX() + 1.0, worldPosition.getY() + 2.0, worldPosition.getZ() + 1.0);
        // Stops at the first entity anything was taken from, so each call handles at most one
        // entity.
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, area, e -> e.isAlive())) {
            if (acceptItemEntity(entity)) {
                return true;
            }
        }
        return false;
    }

    // Takes as much of a dropped item as the buffer has room for.
    public boolean acceptItemEntity(ItemEntity entity) {
        // Unlike the one-item pulls, this takes as much as fits: a 64-item entity with room for 40
        // in the buffer is left holding 24.
        ItemStack original = entity.getItem();
        if (original.isEmpty()) {
            return false;
        }
        // insertBuffer works on a copy, so original still holds the full count when moved is
        // computed.
        ItemStack remainder = insertBuffer(original, false);
        int moved = original.getCount() - remainder.getCount();
        if (moved <= 0) {
            return false;
        }
        if (remainder.isEmpty()) {
            entity.discard();
        } else {
            entity.setItem(remainder);
        }
        setChanged();
        return true;
    }

    // Stack-merge into the buffer. Returns the part that did not fit.
    private ItemStack insertBuffer(ItemStack input, boolean simulate) {
        // Working on a copy leaves input unchanged, which acceptItemEntity's count arithmetic
        // depends on.
        ItemStack remainder = input.copy();
        // First pass merges into stacks with the same item and components, so partial stacks fill
        // before any empty slot is used.
        for (int slot = 0; slot < BUFFER_SLOTS && !remainder.isEmpty(); slot++) {
            ItemStack current = buffer.get(slot);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, remainder)) {
                int space = Math.min(current.getMaxStackSize(), getMaxStackSize()) - current.getCount();
                if (space > 0) {
                    int move = Math.min(space, remainder.getCount());
                    if (!simulate) {
                        current.grow(move);
                    }
                    remainder.shrink(move);
                }
            }
        }
        // Second pass fills empty slots, each up to the stack limit. Example: 64 cobblestone with
        // 60 already in slot 0 puts 4 there and 60 into the first empty slot, leaving nothing.
        for (int slot = 0; slot < BUFFER_SLOTS && !remainder.isEmpty(); slot++) {
            if (buffer.get(slot).isEmpty()) {
                int move = Math.min(Math.min(remainder.getMaxStackSize(), getMaxStackSize()), remainder.getCount());
                if (!simulate) {
                    buffer.set(slot, remainder.copyWithCount(move));
                }
                remainder.shrink(move);
            }
        }
        return remainder;
    }
}
