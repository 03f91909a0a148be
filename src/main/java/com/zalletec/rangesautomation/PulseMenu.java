/*
 * Menu for the pulse block, with no item slots. The server constructor reads interval and running
 * state live from the block entity. The client constructor reads the block position, interval and
 * running flag from the opening buffer into plain data that the data slots then keep updated.
 * Button 0 stops the timer, and any button id from 3 to 12,096,000 starts it with that many ticks.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Menu for the pulse block. Interval and running state are sent to the client through three data
 * slots: the game syncs 16 bits a slot, so the interval's low and high halves take slots 0 and 2.
 */
public final class PulseMenu extends AbstractContainerMenu {
    private static final int BUTTON_STOP = 0;
    private static final int MIN_TICKS = 3;
    private static final int MAX_TICKS = 12_096_000;

    private static final int DATA_SLOTS = 3;

    private final PulseBlockEntity pulse;
    private final BlockPos pos;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    public PulseMenu(final int id, final Inventory inventory, final RegistryFriendlyByteBuf buffer) {
        // The read order (position, var-int interval, boolean) must match the order in which the
        // opening buffer was written.
        this(id, inventory, buffer.readBlockPos(), buffer.readVarInt(), buffer.readBoolean());
    }

    private PulseMenu(
            final int id,
            final Inventory inventory,
            final BlockPos pos,
            final int intervalTicks,
            final boolean running
    ) {
        super(RangesAutomation.PULSE_MENU.get(), id);
        final BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        // pulse is null when no pulse block entity exists at the position; clickMenuButton then
        // ignores all buttons.
        this.pulse = blockEntity instanceof PulseBlockEntity found ? found : null;
        this.pos = pos.immutable();
        this.access = ContainerLevelAccess.create(inventory.player.level(), pos);
        final SimpleContainerData clientData = new SimpleContainerData(DATA_SLOTS);
        clientData.set(0, intervalTicks & 0xFFFF);
        clientData.set(1, running ? 1 : 0);
        // The split for the maximum of 12,096,000 is 37,376 in slot 0 and 184 in slot 2.
        clientData.set(2, intervalTicks >>> 16);
        this.data = clientData;
        this.addDataSlots(this.data);
    }

    public PulseMenu(final int id, final Inventory inventory, final PulseBlockEntity pulse) {
        super(RangesAutomation.PULSE_MENU.get(), id);
        this.pulse = pulse;
        this.pos = pulse.getBlockPos().immutable();
        this.access = ContainerLevelAccess.create(pulse.getLevel(), pulse.getBlockPos());
        this.data = new ContainerData() {
            @Override
            public int get(final int index) {
                return switch (index) {
                    case 0 -> pulse.getIntervalTicks() & 0xFFFF;
                    case 1 -> pulse.isRunning() ? 1 : 0;
                    case 2 -> pulse.getIntervalTicks() >>> 16;
                    default -> 0;
                };
            }

            @Override
            public void set(final int index, final int value) {
            }

            @Override
            public int getCount() {
                return DATA_SLOTS;
            }
        };
        this.addDataSlots(this.data);
    }

    public int getIntervalTicks() {
        // Synced values travel as shorts, so a low half such as 37,376 can arrive as -28,160;
        // masking with 0xFFFF restores it before the halves are joined.
        return this.data.get(0) & 0xFFFF | this.data.get(2) << 16;
    }

    public boolean isRunning() {
        return this.data.get(1) != 0;
    }

    public boolean isFor(final BlockPos blockPos) {
        return this.pos.equals(blockPos);
    }

    public BlockPos getBlockPos() {
        return this.pos;
    }

    public void setClientState(final int intervalTicks, final boolean running) {
        this.data.set(0, intervalTicks & 0xFFFF);
        this.data.set(1, running ? 1 : 0);
        this.data.set(2, intervalTicks >>> 16);
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int slot) {
        // There are no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(final Player player) {
        return stillValid(this.access, player, RangesAutomation.PULSE_BLOCK.get());
    }

    @Override
    public boolean clickMenuButton(final Player player, final int id) {
        // Buttons act only on the server and only when a block entity was found.
        if (this.pulse == null || player.level().isClientSide) {
            return false;
        }
        if (id == BUTTON_STOP) {
            this.pulse.stop();
            return true;
        }
        // Any other button id is the requested interval in ticks.
        if (id < MIN_TICKS || id > MAX_TICKS) {
            // Ids 1, 2 and anything above the maximum are refused; 0 was handled above, so it
            // never conflicts with the minimum of 3.
            return false;
        }
        this.pulse.configureAndStart(id);
        return true;
    }
}
