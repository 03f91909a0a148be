/*
 * Stores a routing mode for each face of the wire router block. It exposes those modes to the wire
 * network and to the router's menu. Each face holds a mode id in a byte array indexed by Direction
 * ordinal. setMode and cycleMode mark the entity dirty; on the server they also push the block to
 * clients and reschedule nearby wire nodes. The modes are saved as an int array and restored with
 * unknown ids mapped to DISABLED, and createMenu passes this entity to the menu that shows and
 * cycles them.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class WireRouterBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Each mode pairs a stored id with two flags: whether the face takes signals in and whether it
     * sends them out. BOTH has both flags set.
     */
    public enum SideMode {
        DISABLED(0, false, false),
        INPUT(1, true, false),
        OUTPUT(2, false, true),
        BOTH(3, true, true);

        private final int id;
        private final boolean input;
        private final boolean output;

        SideMode(int id, boolean input, boolean output) {
            this.id = id;
            this.input = input;
            this.output = output;
        }

        public int id() { return id; }

        public boolean acceptsInput() { return input; }

        public boolean sendsOutput() { return output; }

        /**
         * Any id outside 1 to 3, including negative or corrupt saved values, falls back to
         * DISABLED.
         */
        public static SideMode byId(int id) {
            return switch (id) {
                case 1 -> INPUT;
                case 2 -> OUTPUT;
                case 3 -> BOTH;
                default -> DISABLED;
            };
        }

        /**
         * Masking with 3 wraps the order DISABLED, INPUT, OUTPUT, BOTH. For example, BOTH (3) plus
         * one is 4, which masks to 0 and gives DISABLED.
         */
        public SideMode next() { return byId((id + 1) & 3); }
    }

    /**
     * One byte per face, indexed by Direction ordinal, holding a SideMode id.
     */
    private final byte[] sideModes = new byte[6];

    public WireRouterBlockEntity(BlockPos pos, BlockState state) {
        super(RangesAutomation.WIRE_ROUTER_ENTITY.get(), pos, state);
        // Every face starts as BOTH, so a newly placed router passes signals in and out on all
        // sides.
        for (int i = 0; i < sideModes.length; i++) sideModes[i] = (byte) SideMode.BOTH.id();
    }

    public SideMode getMode(final Direction direction) {
        return SideMode.byId(sideModes[direction.ordinal()]);
    }

    public int getModeId(final Direction direction) {
        return getMode(direction).id();
    }

    public void setMode(final Direction direction, final SideMode mode) {
        // Returning early when the mode is unchanged avoids a save mark, a client packet and a
        // network reschedule for a no-op.
        if (sideModes[direction.ordinal()] == (byte) mode.id()) return;
        sideModes[direction.ordinal()] = (byte) mode.id();
        setChanged();
        if (level != null && !level.isClientSide) {
            // UPDATE_CLIENTS pushes the change to clients without neighbour updates; the wire network
            // is rescheduled instead so routing is recomputed next tick.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            WiringNetwork.scheduleAround(level, worldPosition);
        }
    }

    public SideMode cycleMode(final Direction direction) {
        final SideMode next = getMode(direction).next();
        setMode(direction, next);
        return next;
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        final int[] values = new int[6];
        for (final Direction direction : Direction.values()) values[direction.ordinal()] = getModeId(direction);
        tag.putIntArray("SideModes", values);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Partial tags keep the current values. A missing key leaves all faces as constructed, and
        // a shorter array only overwrites the faces it covers.
        if (tag.contains("SideModes")) {
            final int[] values = tag.getIntArray("SideModes");
            for (final Direction direction : Direction.values()) {
                final int index = direction.ordinal();
                // Passing each value through byId stores only ids 0 to 3, so a saved 7 loads as
                // DISABLED.
                if (index < values.length) sideModes[index] = (byte) SideMode.byId(values[index]).id();
            }
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.rangesautomation.wire_router");
    }

    @Override
    public AbstractContainerMenu createMenu(final int id, final Inventory inventory, final Player player) {
        return new WireRouterMenu(id, inventory, this);
    }
}
