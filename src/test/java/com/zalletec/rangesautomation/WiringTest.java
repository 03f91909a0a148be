/*
 * Builds redstone layouts with the Game harness on the row y = 65 and checks how far and where
 * signals reach. Most checks read the POWER property of the block at a spot, or ask the level for
 * a signal. `set` places a block and then waits a few ticks, so later asserts see the spread
 * result. One test builds a new Game after writing a config file, so the file has to exist while
 * that Game starts. The router tests set each face of the router by pressing its screen's buttons.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Insulated wires, the universal junction, the wire router and the toggle switch carrying redstone. */
class WiringTest {
    /**
     * Not final, because the reach test replaces it with a Game built while the config file
     * exists.
     */
    private Game game = new Game();
    private final Block red = RangesAutomation.WIRES.get(DyeColor.RED).get();
    private final Block blue = RangesAutomation.WIRES.get(DyeColor.BLUE).get();

    private static BlockPos at(int x, int z) {
        return new BlockPos(x, 65, z);
    }

    /** Places a line of the block from x0 to x1 along z. */
    private void line(Block block, int x0, int x1, int z) {
        for (int x = x0; x <= x1; x++) game.place(at(x, z), block);
    }

    /**
     * Reads UniversalJunctionBlock.POWER from whatever block state is at pos, so every block it is
     * used on here, wires and router included, must carry that property or getValue throws.
     */
    private int power(BlockPos pos) {
        return game.level.getBlockState(pos).getValue(UniversalJunctionBlock.POWER);
    }

    /**
     * Three ticks after the placement is what every test here waits for a change to spread before
     * asserting.
     */
    private void set(BlockPos pos, Block block) {
        game.place(pos, block);
        game.tick(3);
    }

    @Test
    void redstoneBlockPowersAWholeLineOfWires() {
        line(red, 0, 19, 0);
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        // Twenty wires at x = 0 to 19 with the source at x = -1 all show 15, so the level does not
        // fall off along the line under the default settings.
        for (int x = 0; x < 20; x++) assertEquals(15, power(at(x, 0)));
        // At x = 20 sits the empty block just past the last wire, which must still see the line's
        // output.
        assertTrue(game.level.hasNeighborSignal(at(20, 0)));

        set(at(-1, 0), Blocks.AIR);
        for (int x = 0; x < 20; x++) assertEquals(0, power(at(x, 0)));
        assertFalse(game.level.hasNeighborSignal(at(20, 0)));
    }

    @Test
    void wiresKeepTheirReachColourAndDirection() throws Exception {
        // The path is relative to the working directory. It is written before the new Game reads
        // it and is deleted in finally, so later tests start from the defaults even if
        // construction throws.
        Path config = Path.of("config", "rangesautomation-common.toml");
        Files.writeString(config, "[wiring]\nmaxSignalDistance = 16\n");
        try {
            game = new Game();
        } finally {
            Files.delete(config);
        }
        // With a reach of 16 and the first wire as step 0, wires x = 0 to 16 (17 wires) carry 15,
        // and x = 17 to 19 carry 0.
        line(red, 0, 19, 0);
        game.place(at(2, 1), blue);
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        // Steps count from the wire the source feeds.
        for (int x = 0; x < 20; x++) assertEquals(x <= 16 ? 15 : 0, power(at(x, 0)));
        // The blue wire beside the red line at x = 2 takes nothing from it, so wires of different
        // colours do not join.
        assertEquals(0, power(at(2, 1)));
        // Read from the source's side, the first wire gives nothing; from any other side, 15.
        assertEquals(0, game.level.getSignal(at(0, 0), Direction.EAST));
        assertEquals(15, game.level.getSignal(at(0, 0), Direction.NORTH));
    }

    @Test
    void junctionJoinsARedLineToABlueOne() {
        line(red, 0, 2, 0);
        // The junction at x = 3 is the only link between the red wires at 0 to 2 and the blue ones
        // at 4 to 6.
        game.place(at(3, 0), RangesAutomation.UNIVERSAL_JUNCTION.get());
        line(blue, 4, 6, 0);
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        assertEquals(15, power(at(6, 0)));
        assertTrue(game.level.hasNeighborSignal(at(7, 0)));
    }

    /** A router at 1,0 between red wires west, east and north, its faces set from its screen. */
    private Screen router(String... presses) {
        game.place(at(0, 0), red);
        // The south face has no wire, so its mode only shows on the screen.
        game.place(at(1, 0), RangesAutomation.WIRE_ROUTER.get());
        game.place(at(2, 0), red);
        game.place(at(1, -1), red);
        Screen screen = game.use(at(1, 0));
        // Each press moves that face to its next mode. The result at 287 traces the cycle from the
        // default: no press is In and out, one press is Off, two are In, three are Out.
        for (String face : presses) Game.press(screen, face);
        // Ticks once after the presses, before the caller places any source.
        game.tick(1);
        return screen;
    }

    @Test
    void routerSetFromItsScreenPassesInputToOutput() {
        Screen screen = router("West", "West", "East", "East", "East", "North");
        assertTrue(Game.shown(screen).containsAll(List.of("West: In", "East: Out", "North: Off", "South: In and out")));
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        assertEquals(15, power(at(2, 0)));
        // The north wire is on an Off face, so it stays at 0 while west feeds east.
        assertEquals(0, power(at(1, -1)));
    }

    @Test
    void routerTakesNothingOnAnOutputFaceAndGivesNothingOnAnInputFace() {
        // West is In, East is Out, and North and South stay In and out.
        router("West", "West", "East", "East", "East");
        set(at(3, 0), Blocks.REDSTONE_BLOCK);
        assertEquals(15, power(at(2, 0)));
        // The source at x = 3 fills the east wire, but the router takes nothing through its Out
        // face, so it and the west wire stay at 0.
        assertEquals(0, power(at(1, 0)));
        assertEquals(0, power(at(0, 0)));
        // North still takes and gives both ways: it powers the router, which drives east only.
        set(at(1, -2), Blocks.REDSTONE_BLOCK);
        assertEquals(15, power(at(1, 0)));
        assertEquals(0, power(at(0, 0)));
        // Following assertSwitch, EAST here is read by the west neighbour. So the powered router
        // gives 0 through its In face.
        assertEquals(0, game.level.getSignal(at(1, 0), Direction.EAST));
    }

    /**
     * Checks all six sides: when on, each side except input reads 15; when off, every side reads
     * 0.
     */
    private void assertSwitch(BlockPos pos, boolean on, Direction input) {
        for (Direction side : Direction.values()) {
            // The reader at pos.relative(side) asks with the direction pointing back at the switch.
            assertEquals(on && side != input ? 15 : 0, game.level.getSignal(pos, side.getOpposite()), side.toString());
        }
    }

    @Test
    void toggleSwitchFlipsOnRisingEdgesOfItsInput() {
        BlockPos sw = at(0, 0);
        game.place(sw, RangesAutomation.T_SWITCH.get());
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        // First rising edge on the west input turns the switch on.
        assertSwitch(sw, true, Direction.WEST);
        set(at(-1, 0), Blocks.AIR);
        // The falling edge leaves it unchanged.
        assertSwitch(sw, true, Direction.WEST);
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        // The next rising edge turns it off.
        assertSwitch(sw, false, Direction.WEST);
    }

    @Test
    void toggleSwitchHeedsAnotherSideOnlyWhileItsInputIsLow() {
        BlockPos sw = at(0, 0);
        game.place(sw, RangesAutomation.T_SWITCH.get());
        set(at(-1, 0), Blocks.REDSTONE_BLOCK);
        set(at(1, 0), Blocks.REDSTONE_BLOCK);
        // The east edge came while west was still high, so it was ignored and west stays the
        // input.
        assertSwitch(sw, true, Direction.WEST);
        set(at(1, 0), Blocks.AIR);
        set(at(-1, 0), Blocks.AIR);
        set(at(1, 0), Blocks.REDSTONE_BLOCK);
        // With west low, the rising edge on east flips the switch off and makes east the input
        // side, so only east reads 0.
        assertSwitch(sw, false, Direction.EAST);
        set(at(1, 0), Blocks.AIR);
        set(at(1, 0), Blocks.REDSTONE_BLOCK);
        // Another east rising edge flips it back on.
        assertSwitch(sw, true, Direction.EAST);

        // Fed through a wire, from a source two blocks away.
        BlockPos fed = at(0, 3);
        game.place(fed, RangesAutomation.T_SWITCH.get());
        // The wire at x = -1 is the only link between the source at x = -2 and the switch, so the
        // switch sees west as its input.
        game.place(at(-1, 3), red);
        set(at(-2, 3), Blocks.REDSTONE_BLOCK);
        assertSwitch(fed, true, Direction.WEST);
        set(at(-2, 3), Blocks.AIR);
        set(at(-2, 3), Blocks.REDSTONE_BLOCK);
        assertSwitch(fed, false, Direction.WEST);
    }
}
