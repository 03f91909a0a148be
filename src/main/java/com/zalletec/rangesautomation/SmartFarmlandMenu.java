/*
 * Carries a smart farmland block's settings and status to its screen and turns button clicks into
 * setting changes on the server. The server-side constructor exposes a read-only ContainerData
 * that queries the block entity each time. The client-side constructor seeds a plain data array
 * from the opening buffer, which then receives synced updates. Button ids either toggle one
 * setting or, offset by a base, set the delay. The setClient methods update the client array ahead
 * of the next sync.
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

/**
 * Menu for smart farmland; nine data slots carry the settings and live status to the client. The
 * game syncs 16 bits a slot, so slots 7 and 8 carry the high bits of the delay and the countdown.
 */
public final class SmartFarmlandMenu extends AbstractContainerMenu {
    /**
     * Button ids for the three toggles; TOGGLE_ENABLED is an alias of the first.
     */
    public static final int TOGGLE_EMPTY_ENABLED = 1;
    public static final int TOGGLE_MATURE_ENABLED = 2;
    public static final int TOGGLE_MATURE_MODE = 3;
    public static final int TOGGLE_ENABLED = TOGGLE_EMPTY_ENABLED;
    // Button ids above this base encode a delay in ticks
    private static final int SET_DELAY_BASE = 1000;

    private final ContainerLevelAccess access;
    private final SmartFarmlandBlockEntity smart;
    private final ContainerData data;

    public SmartFarmlandMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Reads position, empty enable, delay, countdown, status and the three mature flags in
        // that order, so the writer must follow the same order.
        this(id, inventory, buffer.readBlockPos(), buffer.readBoolean(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    private SmartFarmlandMenu(int id, Inventory inventory, BlockPos pos, boolean emptyEnabled, int delayTicks, int countdownTicks, int status, boolean matureEnabled, boolean maturePulseMode, boolean cropMature) {
        super(RangesAutomation.SMART_FARMLAND_MENU.get(), id);
        var be = inventory.player.level().getBlockEntity(pos);
        // May be null on the client, in which case clickMenuButton ignores every click.
        this.smart = be instanceof SmartFarmlandBlockEntity found ? found : null;
        this.access = ContainerLevelAccess.create(inventory.player.level(), pos);
        var clientData = new SimpleContainerData(9);
        clientData.set(0, emptyEnabled ? 1 : 0);
        // Splits each value into a low and a high 16-bit part. A delay of 100,000 (0x186A0) goes
        // into slot 1 as 34,464 and into slot 7 as 1.
        clientData.set(1, delayTicks & 0xFFFF);
        clientData.set(2, countdownTicks & 0xFFFF);
        clientData.set(3, status);
        clientData.set(4, matureEnabled ? 1 : 0);
        clientData.set(5, maturePulseMode ? 1 : 0);
        clientData.set(6, cropMature ? 1 : 0);
        clientData.set(7, delayTicks >>> 16);
        clientData.set(8, countdownTicks >>> 16);
        this.data = clientData;
        addDataSlots(this.data);
    }

    public SmartFarmlandMenu(int id, Inventory inventory, SmartFarmlandBlockEntity smart) {
        super(RangesAutomation.SMART_FARMLAND_MENU.get(), id);
        this.smart = smart;
        this.access = ContainerLevelAccess.create(smart.getLevel(), smart.getBlockPos());
        // Each get reads the block entity anew, so status and crop maturity match the current tick
        // whenever the values are polled for syncing.
        this.data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> smart.isEmptyPulseEnabled() ? 1 : 0;
                    case 1 -> smart.getDelayTicks() & 0xFFFF;
                    case 2 -> smart.getCountdownTicks() & 0xFFFF;
                    case 3 -> smart.getStatusCode();
                    case 4 -> smart.isMatureDetectionEnabled() ? 1 : 0;
                    case 5 -> smart.isMaturePulseMode() ? 1 : 0;
                    case 6 -> smart.isMatureCropAbove() ? 1 : 0;
                    case 7 -> smart.getDelayTicks() >>> 16;
                    case 8 -> smart.getCountdownTicks() >>> 16;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 9;
            }
        };
        addDataSlots(this.data);
    }

    public boolean isEnabled() {
        return isEmptyPulseEnabled();
    }

    public boolean isEmptyPulseEnabled() {
        return data.get(0) != 0;
    }

    public int getDelayTicks() {
        // Joins the halves again: 34,464 | 1 << 16 gives 100,000. The mask keeps the low part to
        // 16 bits before the high part is shifted in.
        return data.get(1) & 0xFFFF | data.get(7) << 16;
    }

    public int getCountdownTicks() {
        return data.get(2) & 0xFFFF | data.get(8) << 16;
    }

    public int getStatusCode() {
        return data.get(3);
    }

    public boolean isMatureDetectionEnabled() {
        return data.get(4) != 0;
    }

    public boolean isMaturePulseMode() {
        return data.get(5) != 0;
    }

    public boolean isCropMature() {
        return data.get(6) != 0;
    }

    public void setClientEnabled(boolean value) {
        setClientEmptyPulseEnabled(value);
    }

    public void setClientEmptyPulseEnabled(boolean value) {
        data.set(0, value ? 1 : 0);
    }

    /**
     * Sets the countdown along with the delay, as configureDelayTicks restarts it, so the screen
     * shows the new values before the server's sync arrives.
     */
    public void setClientDelayTicks(int ticks) {
        data.set(1, ticks & 0xFFFF);
        data.set(2, ticks & 0xFFFF);
        data.set(7, ticks >>> 16);
        data.set(8, ticks >>> 16);
    }

    public void setClientMatureEnabled(boolean value) {
        data.set(4, value ? 1 : 0);
    }

    public void setClientMaturePulseMode(boolean value) {
        data.set(5, value ? 1 : 0);
    }

    public int delayButtonId(int ticks) {
        // A delay of 200 ticks becomes button id 1200.
        return SET_DELAY_BASE + ticks;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Clicks only change state on the server.
        if (smart == null || player.level().isClientSide) {
            return false;
        }
        if (id == TOGGLE_EMPTY_ENABLED) {
            smart.setEmptyPulseEnabled(!smart.isEmptyPulseEnabled());
            return true;
        }
        if (id == TOGGLE_MATURE_ENABLED) {
            smart.setMatureDetectionEnabled(!smart.isMatureDetectionEnabled());
            return true;
        }
        if (id == TOGGLE_MATURE_MODE) {
            smart.setMaturePulseMode(!smart.isMaturePulseMode());
            return true;
        }
        // Accepts ids 1001..1729000, which decode to a delay of 1..MAX_DELAY_TICKS; the lower
        // bound is exclusive so ids cannot overlap the toggle ids.
        if (id > SET_DELAY_BASE && id <= SET_DELAY_BASE + SmartFarmlandBlockEntity.MAX_DELAY_TICKS) {
            // Id 1200 sets a delay of 200 ticks.
            return smart.configureDelayTicks(id - SET_DELAY_BASE);
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the block at the position is still smart farmland and that the player is
        // close enough.
        return stillValid(access, player, RangesAutomation.SMART_FARMLAND.get());
    }
}
