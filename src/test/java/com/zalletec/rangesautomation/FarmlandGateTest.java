/*
 * Drives smart dirt, smart farmland and the two animal gates through one Game, placing blocks,
 * ticking the server and reading either a neighbour's signal or the text the block's screen draws.
 * Smart dirt becomes farmland only through hoe(), and the farmland's block entity and screen are
 * read after that. Each poweredTicks call covers the window of ticks that directly follows the
 * previous call, so the numbers in a test add up along one timeline. JUnit builds a new instance
 * for each test, so each test starts from a fresh Game.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Smart dirt tilled into smart farmland, its signal and its screen; the two animal gates. */
class FarmlandGateTest {
    private final Game g = new Game();
    /**
     * The farmland sits here; poweredTicks watches the block east of it and seeds are dropped just
     * above it.
     */
    private final BlockPos pos = new BlockPos(2, 64, 0);

    /** Smart dirt at pos, hoed on its top face by the player; returns the block there after. */
    private Block hoe() {
        ItemStack hoe = new ItemStack(Items.IRON_HOE);
        // The stack also goes into the main hand, so the player holds the item the use context
        // names; the hit is the top face at the block's centre, as a click on top would be.
        g.player.setItemInHand(InteractionHand.MAIN_HAND, hoe);
        hoe.useOn(new UseOnContext(g.level, g.player, InteractionHand.MAIN_HAND, hoe, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        // Reading the block back lets a test see whether the hoe changed anything; with water
        // above it stays smart dirt.
        return g.level.getBlockState(pos).getBlock();
    }

    /** Ticks n times and counts the ticks a neighbour sees the farmland's signal. */
    private int poweredTicks(int n) {
        int powered = 0;
        // Ticks one at a time and samples after each tick, so a 2-tick pulse adds exactly 2 to the
        // count.
        for (int i = 0; i < n; i++) {
            g.tick(1);
            if (g.level.hasNeighborSignal(pos.relative(Direction.EAST))) powered++;
        }
        return powered;
    }

    /**
     * The cast holds only once pos has been hoed into smart farmland.
     */
    private SmartFarmlandBlockEntity farmland() {
        return (SmartFarmlandBlockEntity) g.level.getBlockEntity(pos);
    }

    @Test
    void j21SmartFarmlandPulsesWhileEmptyAndTakesItsDelayFromTheScreen() {
        g.place(pos, RangesAutomation.SMART_DIRT.get());
        assertEquals(RangesAutomation.SMART_FARMLAND.get(), hoe());
        assertInstanceOf(SmartFarmlandBlockEntity.class, g.level.getBlockEntity(pos));
        // The countdown starts again as the pulse ends: a cycle is the delay and 2 ticks.
        assertEquals(0, poweredTicks(99));
        assertEquals(2, poweredTicks(2));
        // With the default delay: ticks 1 to 99 are dark, 100 and 101 lit, 102 to 201 dark and 202
        // and 203 lit.
        assertEquals(0, poweredTicks(100));
        assertEquals(2, poweredTicks(2));

        Screen screen = g.use(pos);
        // The first edit box takes seconds, so 2 s at 20 ticks a second is stored as 40 ticks.
        Game.type(screen, 0, "2");
        Game.press(screen, "Apply");
        assertEquals(40, farmland().getDelayTicks());

        // The seed item lands on the block above pos and is planted there within 120 ticks.
        g.drop(new ItemStack(Items.WHEAT_SEEDS), 2.5, 65.5, 0.5);
        g.tick(120);
        assertTrue(g.level.getBlockState(pos.above()).is(Blocks.WHEAT));
    }

    @Test
    void waterHoldsItOffAndAMatureCropSignalsAsTheScreenSets() {
        g.place(pos, RangesAutomation.SMART_DIRT.get());
        g.place(pos.above(), Blocks.WATER);
        assertEquals(RangesAutomation.SMART_DIRT.get(), hoe());
        // With the water gone the same dirt tills; the screen opened next is kept and read
        // throughout, so its text must follow the block's later changes.
        g.place(pos.above(), Blocks.AIR);
        hoe();
        Screen screen = g.use(pos);

        g.place(pos.above(), Blocks.WATER);
        // Water above holds back the empty pulse for 250 ticks, more than two default cycles.
        assertEquals(0, poweredTicks(250));
        assertTrue(Game.shown(screen).contains("Water above: no signal"));

        g.place(pos.above(), Blocks.WHEAT);
        assertEquals(0, poweredTicks(150));
        assertTrue(Game.shown(screen).contains("Crop growing"));
        // A mature crop signals only once detection is switched on.
        g.level.setBlockAndUpdate(pos.above(), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        assertEquals(0, poweredTicks(20));
        Game.press(screen, "Signal when grown: Off");
        assertEquals(50, poweredTicks(50));
        assertTrue(Game.shown(screen).containsAll(List.of("Crop grown", "Crop above is grown", "Signal: steady")));
        // Pulse mode gives one 2-tick pulse over the next 50 ticks instead of a steady signal.
        Game.press(screen, "Signal: steady");
        assertEquals(2, poweredTicks(50));
        assertTrue(farmland().isMaturePulseMode());
        assertTrue(Game.shown(screen).contains("Signal: one pulse"));
    }

    @Test
    void screenRejectsDelaysOutOfRangeAndSwitchesTheEmptyPulse() {
        g.place(pos, RangesAutomation.SMART_DIRT.get());
        hoe();
        Screen screen = g.use(pos);
        // 0 s and 86401 s fall just outside the accepted range; each is refused and the delay
        // stays at its default of 100 ticks.
        for (String seconds : List.of("0", "86401")) {
            Game.type(screen, 0, seconds);
            Game.press(screen, "Apply");
            assertTrue(Game.shown(screen).contains("Delay must be 0.05 to 86400 s."));
        }
        assertEquals(100, farmland().getDelayTicks());

        // With the empty pulse off, 150 ticks pass dark, past one default cycle.
        Game.press(screen, "Pulse while empty: On");
        assertEquals(0, poweredTicks(150));
        assertFalse(farmland().isEmptyPulseEnabled());
        assertTrue(Game.shown(screen).containsAll(List.of("Empty, pulse off", "Pulse while empty: Off")));
        // Turning it back on restarts the 100-tick countdown; one tick later 99 remain, shown as
        // 99 / 20 = 4.95 s.
        Game.press(screen, "Pulse while empty: Off");
        g.tick(1);
        assertTrue(Game.shown(screen).contains("Next pulse in 4.95 s"));
        // A delay past 16 bits comes back from the server whole.
        Game.type(screen, 0, "2000");
        Game.press(screen, "Apply");
        g.tick(1);
        assertTrue(Game.shown(screen).containsAll(List.of("2000", "Next pulse in 1999.95 s")));
    }

    /**
     * Spawns the pig at y 66, above the gate's centre; age 0 is an adult and a negative age, here
     * -24000, is a baby.
     */
    private Pig pig(BlockPos gate, int age) {
        Pig pig = EntityType.PIG.create(g.level);
        pig.setPos(gate.getX() + 0.5, 66, 0.5);
        pig.setAge(age);
        g.level.addFreshEntity(pig);
        return pig;
    }

    @Test
    void j22GatesLetOnlyOneAgeOfAnimalThrough() {
        for (boolean babies : new boolean[] {false, true}) {
            // The adult gate goes at x 2 and the baby gate at x -2, so both passes share one world
            // without meeting.
            BlockPos gate = new BlockPos(babies ? -2 : 2, 64, 0);
            g.place(gate, (babies ? RangesAutomation.BABY_GATE : RangesAutomation.ADULT_GATE).get());
            Pig adult = pig(gate, 0), baby = pig(gate, -24000);
            // A stick dropped on the same spot must stay on top of either gate.
            var item = g.drop(new ItemStack(Items.STICK), gate.getX() + 0.5, 66, 0.5);
            g.tick(40);
            // Through the gate a pig lands on the stone below it, at 64; stopped, on the gate's top.
            assertEquals(babies ? 65 : 64, adult.getY());
            assertEquals(babies ? 64 : 65, baby.getY());
            assertEquals(65, item.getY());
            var state = g.level.getBlockState(gate);
            // The gate draws an empty visual shape even while it holds pigs and items up.
            assertTrue(((AnimalGateBlock) state.getBlock()).getVisualShape(state, g.level, gate, CollisionContext.empty()).isEmpty());
        }
    }
}
