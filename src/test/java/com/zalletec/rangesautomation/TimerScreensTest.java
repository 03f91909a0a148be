package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

/** Pulse block, scheduled redstone and pulse sequencer set from their screens, read as redstone beside them. */
class TimerScreensTest {
    /**
     * Each test builds its own Game, so no block or setting carries over between tests.
     */
    private final Game game = new Game();
    private final BlockPos pos = new BlockPos(1, 64, 1);
    private final BlockPos input = pos.relative(Direction.WEST);

    /** Whether the block above pos sees a signal, which only the machine at pos can give. */
    private boolean on() {
        return game.level.hasNeighborSignal(pos.above());
    }

    /** The ticks, counted from now, at which the output is on: sampled before each of n ticks. */
    private List<Integer> onTicks(int n) {
        List<Integer> ticks = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (on()) ticks.add(i);
            game.tick(1);
        }
        return ticks;
    }

    private static void enter(Screen screen) {
        // 257 is the Enter key code; it goes to the box that has focus.
        screen.keyPressed(257, 0, 0);
    }

    @Test
    void pulseBlockPulsesEveryIntervalUntilStopped() {
        game.place(pos, RangesAutomation.PULSE_BLOCK.get());
        Screen screen = game.use(pos);
        Game.type(screen, 0, "1.5");
        Game.press(screen, "Apply");
        // 1.5 s is 30 ticks, and each pulse is on for 2 ticks, so the output is on at 30, 31 and
        // 60. Tick 60 is the last of the 61 samples.
        assertEquals(List.of(30, 31, 60), onTicks(61));
        // After 61 ticks the output is in the second tick of the pulse that began at 60.
        assertTrue(on());
        assertTrue(Game.shown(screen).contains("Running"));
        Game.press(screen, "Stop");
        // Stop cuts the output at once, even mid-pulse.
        assertFalse(on());
        assertEquals(List.of(), onTicks(100));
        assertTrue(Game.shown(screen).contains("Stopped"));
        // An interval past 16 bits comes back from the server whole.
        Game.type(screen, 0, "3600");
        Game.press(screen, "Apply");
        // 3600 s is 72000 ticks, more than 65535. The screen is read only after a tick.
        game.tick(1);
        assertTrue(Game.shown(screen).contains("3600"));
    }

    @Test
    void pulseBlockRefusesIntervalsOutOfRange() {
        PulseBlockEntity pulse = game.place(pos, RangesAutomation.PULSE_BLOCK.get());
        Screen screen = game.use(pos);
        // 0.1 s is 2 ticks and 0.15 s is 3, the server's least. 604800.05 s lies just past the
        // longest.
        String[][] cases = {{"0.1", "The shortest interval is 0.15 s."}, {"604800.05", "The longest interval is 604800 s."},
                {"", "Enter a number of seconds."}};
        for (String[] c : cases) {
            Game.type(screen, 0, c[0]);
            enter(screen);
            assertTrue(Game.shown(screen).contains(c[1]), c[0]);
        }
        // The server takes no interval under 3 ticks, and nothing once the menu is closed.
        PacketDistributor.sendToServer(new PulseNetwork.ConfigurePulsePayload(pos, 2));
        game.player.closeContainer();
        // This payload arrives after the menu is closed, so the block ignores it.
        PacketDistributor.sendToServer(new PulseNetwork.ConfigurePulsePayload(pos, 40));
        assertFalse(pulse.isRunning());
        // 20 ticks is the interval the block starts with, since no apply got through.
        assertEquals(20, pulse.getIntervalTicks());
        assertEquals(List.of(), onTicks(60));
    }

    @Test
    void scheduledRedstoneFollowsTheDayClock() {
        ScheduledRedstoneBlockEntity timer = game.place(pos, RangesAutomation.SCHEDULED_REDSTONE.get());
        // Day time 0 is 06:00, a day is 24000 ticks: 20:00 comes at 14000, 06:00 again at 24000.
        game.tick(13999);
        assertFalse(on());
        game.tick(1);
        assertTrue(on());
        game.tick(9999);
        assertTrue(on());
        game.tick(1);
        assertFalse(on());
        // Day time 30000 is 12:00 on the second day.
        game.tick(6000);
        // The client's own copy of the block, never synced, keeps the default times.
        Minecraft.getInstance().level.setBlockAndUpdate(pos, RangesAutomation.SCHEDULED_REDSTONE.get().defaultBlockState());
        // Minutes from midnight: 1140 is 19:00 and 360 is 06:00.
        timer.configure(1140, 360);
        Screen screen = game.use(pos);
        // The screen shows the server block's times, not the client copy's defaults. The "_" marks
        // the focused box.
        assertTrue(Game.shown(screen).containsAll(List.of("19:00_", "06:00")));
        Game.type(screen, 0, "07:30");
        Game.type(screen, 1, "18:00");
        Game.press(screen, "Apply");
        // 12:00 now lies inside the new times, so the output follows without a tick.
        assertTrue(on());
        // 18:00 is day time 12000, 6000 ticks after 12:00.
        game.tick(5999);
        assertTrue(on());
        game.tick(1);
        assertFalse(on());
    }

    @Test
    void scheduledRedstoneRefusesBadTimesAndKeepsEqualTimesOn() {
        ScheduledRedstoneBlockEntity timer = game.place(pos, RangesAutomation.SCHEDULED_REDSTONE.get());
        Screen screen = game.use(pos);
        for (String bad : List.of("7", "24:00", "07:")) {
            Game.type(screen, 0, bad);
            Game.press(screen, "Apply");
            assertTrue(Game.shown(screen).contains("Use 24-hour HH:MM (00:00–23:59)"), bad);
            // 1200 minutes is 20:00, the default on time, which each refused entry leaves as it
            // was.
            assertEquals(1200, timer.getOnMinute());
        }
        game.tick(1);
        // Day time 1 lies outside the default 20:00 to 06:00.
        assertFalse(on());
        // Equal times mean always on; Enter in a box applies as the button does.
        Game.type(screen, 0, "08:00");
        Game.type(screen, 1, "08:00");
        enter(screen);
        assertTrue(on());
        // 12000 ticks later, equal times still give a signal.
        game.tick(12000);
        assertTrue(on());
    }

    @Test
    void pulseSequencerRunsItsCountOnARisingEdge() {
        game.place(pos, RangesAutomation.PULSE_SEQUENCER.get());
        Screen screen = game.use(pos);
        Game.type(screen, 0, "3");
        Game.type(screen, 1, "0.5");
        Game.press(screen, "Apply");
        game.tick(5);
        // Without a rising edge at its input the sequencer gives nothing.
        assertFalse(on());
        game.place(input, Blocks.REDSTONE_BLOCK);
        // The pulses are 2 ticks on, then a 0.5 s (10 tick) gap, so they start 12 ticks apart. The
        // first starts on the tick the input rises.
        assertEquals(List.of(0, 1, 12, 13, 24, 25), onTicks(80));
        assertTrue(Game.shown(screen).contains("Ready"));
        Game.type(screen, 1, "3600");
        Game.press(screen, "Apply");
        game.tick(1);
        assertTrue(Game.shown(screen).contains("3600"));
    }

    @Test
    void pulseSequencerIgnoresEdgesAndSettingsWhileRunning() {
        PulseSequencerBlockEntity sequencer = game.place(pos, RangesAutomation.PULSE_SEQUENCER.get());
        game.place(input, Blocks.REDSTONE_BLOCK);
        Screen screen = game.use(pos);
        game.tick(5);
        assertTrue(Game.shown(screen).contains("Pulse 1 of 4"));
        // A second rising edge mid-run neither restarts nor adds to it: three pulses of four remain.
        game.place(input, Blocks.AIR);
        game.place(input, Blocks.REDSTONE_BLOCK);
        Game.type(screen, 0, "2");
        // Apply shows nothing while the run lasts, but Enter in a box reports why.
        Game.press(screen, "Apply");
        assertFalse(Game.shown(screen).contains("Wait until it has finished."));
        enter(screen);
        assertTrue(Game.shown(screen).contains("Wait until it has finished."));
        PulseSequencerMenu menu = (PulseSequencerMenu) game.player.containerMenu;
        // A count button sent straight to the server mid-run leaves the count at 4.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu.containerId, menu.countButtonId(2));
        assertEquals(4, sequencer.getPulseCount());
        // 6 ticks on is the three remaining pulses of 2 ticks each.
        assertEquals(6, onTicks(120).size());
        assertFalse(sequencer.isRunning());

        // Stopped, the screen checks its boxes before anything is sent.
        String[][] cases = {{"0", "1", "Pulses must be 1 to 10000."}, {"2", "0", "The shortest gap is 0.05 s."},
                {"2", "86400.05", "The longest gap is 86400 s."}, {"", "1", "Enter whole pulses and seconds."}};
        for (String[] c : cases) {
            Game.type(screen, 0, c[0]);
            Game.type(screen, 1, c[1]);
            enter(screen);
            assertTrue(Game.shown(screen).contains(c[2]), c[2]);
        }
        assertEquals(4, sequencer.getPulseCount());
        // No refused case reached the block; 20 ticks is the default gap.
        assertEquals(20, sequencer.getDelayTicks());
    }
}
