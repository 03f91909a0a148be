/*
 * Checks that machine block entities survive save and load by building a fresh block entity of the
 * same type and loading a tag into it, as chunk loading does. keeps() first proves that a
 * configured machine differs from one loaded from an empty tag, then that a save-and-load round
 * trip gives back the same settings. Settings are compared through their toString rather than
 * equals, so item stacks and enums compare by what they print. The load helper that takes a block
 * and key/value pairs writes hand-made tags to check clamping, wrapping and defaults, and one test
 * moves a running pulse block into a second Game to check that its timing carries over.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Machines keep their settings and contents through the game's save and load of block entities. */
class SaveLoadTest {
    private final Game game = new Game();
    /**
     * Counts placements so that every machine gets its own spot.
     */
    private int placed;

    /** A fresh block entity of the same type, loaded from the tag as the game loads a chunk. */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> T load(BlockEntity blockEntity, CompoundTag tag) {
        // The type builds the fresh instance at the same position and state; it is not added to
        // any level here, and the pulse test adds it itself.
        T fresh = (T) blockEntity.getType().create(blockEntity.getBlockPos(), blockEntity.getBlockState());
        fresh.loadWithComponents(tag, RegistryAccess.EMPTY);
        return fresh;
    }

    private <T extends BlockEntity> T place(Block block) {
        placed++;
        // Spots step two blocks apart: placed 1 to 4 go to x -2, 0, 2 and 4 at z 2, and placed 5
        // goes to x -4, z 4, which starts the next row.
        return game.place(new BlockPos(placed % 5 * 2 - 4, 64, placed / 5 * 2 + 2), block);
    }

    private <T extends BlockEntity> T load(Block block, Object... keysAndValues) {
        CompoundTag tag = new CompoundTag();
        // Arguments come as key, value pairs; Integer and Boolean values become int and boolean
        // tags, and anything else must be an int[].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            if (keysAndValues[i + 1] instanceof Integer n) tag.putInt(key, n);
            else if (keysAndValues[i + 1] instanceof Boolean b) tag.putBoolean(key, b);
            else tag.putIntArray(key, (int[]) keysAndValues[i + 1]);
        }
        // A real block is placed first, so the loaded entity gets a valid position and state.
        return load(place(block), tag);
    }

    private <T extends BlockEntity> void keeps(Block block, Consumer<T> configure, Function<T, List<?>> settings) {
        T machine = place(block);
        configure.accept(machine);
        // If a machine loaded from an empty tag printed the same settings, the configure step
        // changed nothing and the round trip below would pass without testing anything.
        assertNotEquals(settings.apply(load(machine, new CompoundTag())).toString(), settings.apply(machine).toString(), block.toString());
        assertEquals(settings.apply(machine).toString(), settings.apply(load(machine, machine.saveWithoutMetadata(RegistryAccess.EMPTY))).toString(), block.toString());
    }

    @Test
    void runningPulseBlockKeepsPulsingAfterSaveAndLoad() {
        BlockPos pos = new BlockPos(1, 64, 0);
        PulseBlockEntity pulse = game.place(pos, RangesAutomation.PULSE_BLOCK.get());
        var screen = game.use(pos);
        // 1 s is a 20-tick interval, so the block is powered after 20 ticks.
        Game.type(screen, 0, "1");
        Game.press(screen, "Apply");
        game.tick(20);
        assertTrue(pulse.getBlockState().getValue(PulseBlock.POWERED));
        CompoundTag saved = pulse.saveWithoutMetadata(RegistryAccess.EMPTY);

        // A new world gets the saved (powered) state, then the loaded block entity.
        Game next = new Game();
        // Flag 2 sends the change to clients without notifying neighbours, so the saved powered
        // state goes in as it was.
        next.level.setBlock(pos, pulse.getBlockState(), 2);
        next.level.setBlockEntity(load(pulse, saved));
        next.tick(1);
        assertFalse(next.level.getBlockState(pos).getValue(PulseBlock.POWERED));
        // The saved pulse began at 20, so the next ones begin at 40 and 60 and last 2 ticks.
        List<Long> powered = new ArrayList<>();
        // Each check comes before that iteration's tick, 60 checks in all, so the run stops as the
        // pulse at 60 begins and records only its first tick.
        for (int i = 0; i < 60; i++, next.tick(1)) {
            if (next.level.getBlockState(pos).getValue(PulseBlock.POWERED)) powered.add(next.level.getGameTime());
        }
        assertEquals(List.of(40L, 41L, 60L), powered);
    }

    @Test
    void everyMachineKeepsItsSettingsAndContents() {
        this.<FilterBlockEntity>keeps(RangesAutomation.CRAFTER.get(), f -> f.setItem(0, new ItemStack(Items.STICK, 3)), f -> List.of(f.getItem(0)));
        // configureAndStart(60) also starts the block, so the running flag, the next pulse time
        // and the generation must all come back too.
        this.<PulseBlockEntity>keeps(RangesAutomation.PULSE_BLOCK.get(), p -> p.configureAndStart(60),
                p -> List.of(p.getIntervalTicks(), p.isRunning(), p.getNextPulseGameTime(), p.getGeneration()));
        this.<ScheduledRedstoneBlockEntity>keeps(RangesAutomation.SCHEDULED_REDSTONE.get(), s -> s.configure(100, 1000), s -> List.of(s.getOnMinute(), s.getOffMinute()));
        this.<PulseSequencerBlockEntity>keeps(RangesAutomation.PULSE_SEQUENCER.get(), s -> {
            s.configurePulseCount(7);
            s.configureDelayTicks(33);
        }, s -> List.of(s.getPulseCount(), s.getDelayTicks()));
        this.<AutoDropperBlockEntity>keeps(RangesAutomation.AUTO_DROPPER.get(), d -> {
            // Filling all nine slots with the option on lets the flushing state be compared along
            // with the option.
            d.toggleFlushWhenFull();
            for (int i = 0; i < 9; i++) d.setItem(i, new ItemStack(Items.ENDER_PEARL, 16));
        }, d -> List.of(d.isFlushWhenFull(), d.isFlushing(), d.getItem(8)));
        this.<MagnetChestBlockEntity>keeps(RangesAutomation.MAGNET_CHEST.get(), m -> {
            // 45 tenths is 4.5 blocks; slot 26 is the last of 27.
            m.configureRadiusTenths(45);
            m.setItem(26, new ItemStack(Items.WHEAT, 5));
        }, m -> List.of(m.getRadiusTenths(), m.getItem(26)));
        // One unfiltered stick goes north to a chest, which moves the rotation on to east.
        this.<SortingHopperBlockEntity>keeps(RangesAutomation.SORTING_HOPPER.get(), h -> {
            game.level.setBlockAndUpdate(h.getBlockPos().relative(Direction.NORTH), Blocks.CHEST.defaultBlockState());
            h.getFilters().setItem(1, new ItemStack(Items.CARROT));
            h.setItem(2, new ItemStack(Items.STICK, 2));
            // One tick lets the hopper move a stick, so the saved rotation differs from a fresh
            // hopper's.
            game.tick(1);
        }, h -> List.of(h.getItem(2), h.getFilters().getItem(1), h.saveWithoutMetadata(RegistryAccess.EMPTY).getInt("Rotation")));
        this.<WireRouterBlockEntity>keeps(RangesAutomation.WIRE_ROUTER.get(), r -> {
            // North is cycled once and up is set directly, so two faces differ from a fresh
            // router.
            r.cycleMode(Direction.NORTH);
            r.setMode(Direction.UP, WireRouterBlockEntity.SideMode.INPUT);
        }, r -> List.of(Direction.values()).stream().map(r::getMode).toList());
        this.<SmartFarmlandBlockEntity>keeps(RangesAutomation.SMART_FARMLAND.get(), s -> {
            // Every farmland setting is moved off its default, and the countdown is compared as
            // well.
            s.setEmptyPulseEnabled(false);
            s.configureDelayTicks(300);
            s.setMatureDetectionEnabled(true);
            s.setMaturePulseMode(true);
        }, s -> List.of(s.isEmptyPulseEnabled(), s.getDelayTicks(), s.getCountdownTicks(), s.isMatureDetectionEnabled(), s.isMaturePulseMode()));
    }

    @Test
    void storedValuesComeBackClampedWrappedOrDefaulted() {
        for (int[] stored : new int[][] {{1, 3}, {99_999_999, 12_096_000}}) {
            // A stored 1 rises to 3 and 99,999,999 falls to 12,096,000 ticks, which is seven days
            // at 20 ticks a second; a missing key gives 20.
            assertEquals(stored[1], this.<PulseBlockEntity>load(RangesAutomation.PULSE_BLOCK.get(), "IntervalTicks", stored[0]).getIntervalTicks());
        }
        assertEquals(20, this.<PulseBlockEntity>load(RangesAutomation.PULSE_BLOCK.get()).getIntervalTicks());
        // A count of 0 rises to 1, and 2,000,000 ticks fall to 1,728,000, which is 86400 s.
        PulseSequencerBlockEntity sequencer = load(RangesAutomation.PULSE_SEQUENCER.get(), "PulseCount", 0, "DelayTicks", 2_000_000);
        assertEquals(List.of(1, 1_728_000), List.of(sequencer.getPulseCount(), sequencer.getDelayTicks()));
        // Minutes wrap around a 1440-minute day: -60 + 1440 = 1380 and 1500 - 1440 = 60.
        ScheduledRedstoneBlockEntity timer = load(RangesAutomation.SCHEDULED_REDSTONE.get(), "OnMinute", -60, "OffMinute", 1500);
        assertEquals(List.of(1380, 60), List.of(timer.getOnMinute(), timer.getOffMinute()));
        // 5 tenths rises to 10, one block; a missing radius gives 80, eight blocks.
        assertEquals(10, this.<MagnetChestBlockEntity>load(RangesAutomation.MAGNET_CHEST.get(), "MagnetRadiusTenths", 5).getRadiusTenths());
        assertEquals(80, this.<MagnetChestBlockEntity>load(RangesAutomation.MAGNET_CHEST.get()).getRadiusTenths());
        // -1 comes back as 4 instead of staying negative.
        SortingHopperBlockEntity hopper = load(RangesAutomation.SORTING_HOPPER.get(), "Rotation", -1);
        assertEquals(4, hopper.saveWithoutMetadata(RegistryAccess.EMPTY).getInt("Rotation"));
        // A short array leaves the other faces at BOTH; an unknown id reads as DISABLED.
        WireRouterBlockEntity router = load(RangesAutomation.WIRE_ROUTER.get(), "SideModes", new int[] {7, 2});
        // Direction.values() order is down, up, north, south, west, east: id 7 gives DISABLED on
        // down, 2 gives OUTPUT on up, and the other four stay BOTH.
        assertEquals("[DISABLED, OUTPUT, BOTH, BOTH, BOTH, BOTH]", List.of(Direction.values()).stream().map(router::getMode).toList().toString());
        // Delay 0 rises to 1 tick and the countdown of 50 is cut to that delay; the missing
        // empty-pulse flag reads as on.
        SmartFarmlandBlockEntity farmland = load(RangesAutomation.SMART_FARMLAND.get(), "DelayTicks", 0, "CountdownTicks", 50);
        assertEquals(List.of(true, 1, 1), List.of(farmland.isEmptyPulseEnabled(), farmland.getDelayTicks(), farmland.getCountdownTicks()));
        // Flushing comes back only while its option is on.
        for (boolean option : new boolean[] {false, true}) {
            AutoDropperBlockEntity dropper = load(RangesAutomation.AUTO_DROPPER.get(), "FlushWhenFull", option, "Flushing", true);
            assertEquals(option, dropper.isFlushing());
        }
        // A crafter loaded from an empty tag holds no items.
        assertTrue(this.<FilterBlockEntity>load(RangesAutomation.CRAFTER.get()).isEmpty());
    }
}
