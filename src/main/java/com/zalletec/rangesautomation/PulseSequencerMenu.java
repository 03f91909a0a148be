/*
 * Container menu for the pulse sequencer with no item slots, sharing count, gap, running flag and
 * pulses started through five data slots. The server constructor reads live values from the block
 * entity, while the client constructor starts from values read off the open-screen buffer and then
 * follows the synced slots. Setting changes come back as button ids, which clickMenuButton decodes
 * and applies on the server while no sequence runs.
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

public final class PulseSequencerMenu extends AbstractContainerMenu
{
    // Button ids carry the new value offset by a per-setting base.
    private static final int SET_COUNT_BASE = 100_000;
    /**
     * Count ids span 100,001 to 110,000 and gap ids 200,001 to 1,928,000, so the two ranges never
     * overlap.
     */
    private static final int SET_DELAY_BASE = 200_000;

    private final ContainerLevelAccess access;
    private final BlockPos pos;
    /**
     * Null when the client-side constructor finds no sequencer at pos, in which case
     * clickMenuButton refuses every id.
     */
    private final PulseSequencerBlockEntity sequencer;
    private final ContainerData data;

    public PulseSequencerMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer)
    {
        // The reads must follow the writer's order: position, count, gap, running flag, pulses
        // started.
        this(id, inventory, buffer.readBlockPos(),
            buffer.readVarInt(),
            buffer.readVarInt(),
            buffer.readBoolean(),
            buffer.readVarInt());
    }

    private PulseSequencerMenu(
        int id,
        Inventory inventory,
        BlockPos pos,
        int initialCount,
        int initialDelayTicks,
        boolean initialRunning,
        int initialPulsesStarted)
    {
        super(RangesAutomation.PULSE_SEQUENCER_MENU.get(), id);
        this.sequencer = inventory.player.level().getBlockEntity(pos) instanceof PulseSequencerBlockEntity found
            ? found
            : null;
        this.pos = pos.immutable();
        this.access = ContainerLevelAccess.create(inventory.player.level(), pos);
        // Slot order 0 count, 1 delay's low 16 bits, 2 running flag, 3 pulses started, 4 delay's
        // high bits must match the server's ContainerData switch; the game syncs 16 bits a slot.
        SimpleContainerData clientData = new SimpleContainerData(5);
        clientData.set(0, initialCount);
        // The largest gap, 1,728,000, splits into low 16 bits 24,064 and high part 26; a count of
        // at most 10,000 fits in one slot as is.
        clientData.set(1, initialDelayTicks & 0xFFFF);
        clientData.set(2, initialRunning ? 1 : 0);
        clientData.set(3, initialPulsesStarted);
        clientData.set(4, initialDelayTicks >>> 16);
        this.data = clientData;
        this.addDataSlots(this.data);
    }

    public PulseSequencerMenu(int id, Inventory inventory, PulseSequencerBlockEntity sequencer)
    {
        super(RangesAutomation.PULSE_SEQUENCER_MENU.get(), id);
        this.sequencer = sequencer;
        this.pos = sequencer.getBlockPos().immutable();
        this.access = ContainerLevelAccess.create(sequencer.getLevel(), sequencer.getBlockPos());
        this.data = new ContainerData()
        {
            @Override
            public int get(int index)
            {
                return switch (index)
                {
                    case 0 -> sequencer.getPulseCount();
                    case 1 -> sequencer.getDelayTicks() & 0xFFFF;
                    case 2 -> sequencer.isRunning() ? 1 : 0;
                    case 3 -> sequencer.getPulsesStarted();
                    case 4 -> sequencer.getDelayTicks() >>> 16;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value)
            {
            }

            @Override
            public int getCount()
            {
                return 5;
            }
        };
        this.addDataSlots(this.data);
    }

    public int getPulseCount()
    {
        return this.data.get(0);
    }

    public int getDelayTicks()
    {
        // Shift binds tighter than & and | here, so this is (low & 0xFFFF) | (high << 16), e.g.
        // 24,064 | 26 << 16 gives 1,728,000.
        return this.data.get(1) & 0xFFFF | this.data.get(4) << 16;
    }

    public boolean isRunning()
    {
        return this.data.get(2) != 0;
    }

    public int getPulsesStarted()
    {
        return this.data.get(3);
    }

    /**
     * Updates only the local copy so a client screen can show new values before the server's next
     * sync.
     */
    public void setClientState(int count, int delayTicks)
    {
        this.data.set(0, count);
        this.data.set(1, delayTicks & 0xFFFF);
        this.data.set(4, delayTicks >>> 16);
    }

    public int countButtonId(int count)
    {
        // For example a count of 4 is sent as button 100,004.
        return SET_COUNT_BASE + count;
    }

    public int delayButtonId(int ticks)
    {
        return SET_DELAY_BASE + ticks;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index)
    {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player)
    {
        return stillValid(this.access, player, RangesAutomation.PULSE_SEQUENCER.get());
    }

    @Override
    public boolean clickMenuButton(Player player, int id)
    {
        // Requests are refused on the client, without a sequencer, or while a sequence runs; the
        // configure methods repeat the running check.
        if (this.sequencer == null || player.level().isClientSide || this.sequencer.isRunning())
        {
            return false;
        }
        // The lower bounds are exclusive, so a value of 0 is rejected; accepted values match the
        // ranges the configure methods clamp to, and their result is returned.
        if (id > SET_COUNT_BASE && id <= SET_COUNT_BASE + 10_000)
        {
            return this.sequencer.configurePulseCount(id - SET_COUNT_BASE);
        }
        if (id > SET_DELAY_BASE && id <= SET_DELAY_BASE + 1_728_000)
        {
            return this.sequencer.configureDelayTicks(id - SET_DELAY_BASE);
        }
        return false;
    }

}
