/*
 * Container menu for the wire router that carries six face modes from server to client and turns
 * button clicks into mode cycles. The server builds it from the block entity and exposes live
 * modes through read-only data slots. The client builds it from the open packet, which holds the
 * position and then six bytes. It keeps the values in a local data store that slot syncing then
 * overwrites. Clicks arrive as button ids offset by CYCLE_BASE and are applied only on the server.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class WireRouterMenu extends AbstractContainerMenu {
    /**
     * Button ids are CYCLE_BASE plus the Direction ordinal, so they run from 100 (DOWN) to 105
     * (EAST).
     */
    private static final int CYCLE_BASE = 100;

    private final ContainerLevelAccess access;
    private final WireRouterBlockEntity router;
    private final ContainerData data;

    public WireRouterMenu(final int id, final Inventory inventory, final RegistryFriendlyByteBuf buffer) {
        // The buffer must hold the block position followed by six mode bytes, because the two are
        // read in that order.
        this(id, inventory, buffer.readBlockPos(), readModes(buffer));
    }

    private static int[] readModes(final RegistryFriendlyByteBuf buffer) {
        final int[] modes = new int[6];
        for (int i = 0; i < 6; i++) modes[i] = buffer.readUnsignedByte();
        return modes;
    }

    private WireRouterMenu(final int id, final Inventory inventory, final BlockPos pos, final int[] initialModes) {
        super(RangesAutomation.WIRE_ROUTER_MENU.get(), id);
        final BlockEntity be = inventory.player.level().getBlockEntity(pos);
        // On the client this is whatever block entity the local level has at the position, and it
        // is null when no router is found there.
        this.router = be instanceof WireRouterBlockEntity found ? found : null;
        this.access = ContainerLevelAccess.create(inventory.player.level(), pos);
        final SimpleContainerData client = new SimpleContainerData(6);
        // Starting values come from the open packet so the screen shows correct modes before the
        // first data sync.
        for (int i = 0; i < 6; i++)
            client.set(i, i < initialModes.length ? initialModes[i] : WireRouterBlockEntity.SideMode.BOTH.id());
        this.data = client;
        addDataSlots(data);
    }

    public WireRouterMenu(final int id, final Inventory inventory, final WireRouterBlockEntity router) {
        super(RangesAutomation.WIRE_ROUTER_MENU.get(), id);
        this.router = router;
        this.access = ContainerLevelAccess.create(router.getLevel(), router.getBlockPos());
        // Modes are read from the router on every sync, so the client follows changes however they
        // are made. set does nothing because the menu never writes the server's values.
        this.data = new ContainerData() {
            @Override
            public int get(int index) { return router.getMode(Direction.values()[index]).id(); }
            @Override
            public void set(int index, int value) {}
            @Override
            public int getCount() { return 6; }
        };
        addDataSlots(data);
    }

    public int getMode(final Direction direction) {
        return data.get(direction.ordinal());
    }

    public int cycleButtonId(final Direction direction) {
        return CYCLE_BASE + direction.ordinal();
    }

    /**
     * Only the client's SimpleContainerData keeps this value; on the server the write is dropped.
     */
    public void setClientMode(final Direction direction, final int mode) {
        data.set(direction.ordinal(), mode);
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // The menu has no item slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(final Player player) {
        return stillValid(access, player, RangesAutomation.WIRE_ROUTER.get());
    }

    @Override
    public boolean clickMenuButton(final Player player, final int id) {
        // Clicks are handled only on the server with a resolved router, where cycleMode saves and
        // propagates the change.
        if (router == null || player.level().isClientSide) return false;
        final int ordinal = id - CYCLE_BASE;
        // For example, id 103 gives ordinal 3 (SOUTH), while ids below 100 or above 105 are
        // rejected.
        if (ordinal < 0 || ordinal >= Direction.values().length) return false;
        router.cycleMode(Direction.values()[ordinal]);
        return true;
    }
}
