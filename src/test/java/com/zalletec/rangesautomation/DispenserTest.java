/*
 * Tests dispensers fitted with tools, and the mod's auto dropper. fire places a dispenser facing
 * one way with a tool in slot 0, powers it from behind and runs five ticks. The checks then read
 * the blocks in front, the items dropped inside a fixed box, mob health and the tool's damage. The
 * auto dropper is fed as a hopper above it would feed it, through HopperBlockEntity.addItem. The
 * checks cover its pace, its output into a chest or onto the ground, the redstone pause, and the
 * flush option set on its screen.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.AABB;

/** Dispensers using tools on what is in front of them, and the auto dropper. */
class DispenserTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own world.
     */
    private final Game g = new Game();

    /** Places a dispenser holding the tool and fires it with a redstone block placed behind it. */
    private DispenserBlockEntity fire(BlockPos pos, Direction facing, Item tool, int damage) {
        // The facing set here is the line along which the tool acts.
        g.level.setBlockAndUpdate(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, facing));
        DispenserBlockEntity dispenser = (DispenserBlockEntity) g.level.getBlockEntity(pos);
        ItemStack stack = new ItemStack(tool);
        // The damage sets how worn the tool starts. For example, 249 leaves an iron pickaxe, with
        // 250 durability, a single use.
        stack.setDamageValue(damage);
        dispenser.setItem(0, stack);
        // The dispenser fires on a delayed tick after it is powered, and the five ticks leave room
        // for it.
        g.place(pos.relative(facing.getOpposite()), Blocks.REDSTONE_BLOCK);
        g.tick(5);
        return dispenser;
    }

    private int dropped(Item item) {
        // Sums the matching item entities in a box from -20 to 20 on x and z and from 40 to 80 on
        // y, which covers every test's area.
        return g.level.getEntitiesOfClass(ItemEntity.class, new AABB(-20, 40, -20, 20, 80, 20), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    private Block at(BlockPos pos) {
        return g.level.getBlockState(pos).getBlock();
    }

    /** Puts items in as a hopper above it would; returns what was refused. */
    private static ItemStack put(DispenserBlockEntity dropper, Item item, int count) {
        // Direction.UP makes the items enter through the top face. The returned stack is the part
        // that did not fit, empty when all of it went in.
        return HopperBlockEntity.addItem(null, dropper, new ItemStack(item, count), Direction.UP);
    }

    @Test
    void firedDispenserMinesTheStoneInFrontWithItsPickaxe() {
        BlockPos pos = new BlockPos(2, 64, 0);
        g.place(pos.relative(Direction.EAST), Blocks.STONE);
        ItemStack pickaxe = fire(pos, Direction.EAST, Items.IRON_PICKAXE, 0).getItem(0);
        assertTrue(g.level.getBlockState(pos.relative(Direction.EAST)).isAir());
        assertEquals(1, dropped(Items.STONE));
        assertTrue(pickaxe.is(Items.IRON_PICKAXE));
        // Mining one block costs one point of durability.
        assertEquals(1, pickaxe.getDamageValue());
    }

    @Test
    void pickaxeReachesFiveBlocksLeavesBedrockAndStopsWhenItBreaks() {
        BlockPos pos = new BlockPos(2, 64, 0);
        // The world below is stone, and one block of it is turned to bedrock here.
        g.place(pos.below(2), Blocks.BEDROCK);
        assertEquals(4, fire(pos, Direction.DOWN, Items.IRON_PICKAXE, 0).getItem(0).getDamageValue());
        // The pickaxe reaches the five blocks from 63 down to 59. It mines four stones and spends
        // 4 damage, skips the bedrock at 62, and leaves 58, six blocks down, as stone.
        for (int y = 63; y >= 58; y--) assertEquals(y == 62 ? Blocks.BEDROCK : y == 58 ? Blocks.STONE : Blocks.AIR, at(pos.below(64 - y)), "y " + y);
        assertEquals(4, dropped(Items.STONE));

        // One use left: the first stone breaks it and the rest stay.
        BlockPos last = new BlockPos(-2, 64, 0);
        // At damage 249 the first stone uses the last point, so the pickaxe breaks and the slot
        // empties, and nothing further down is mined.
        assertTrue(fire(last, Direction.DOWN, Items.IRON_PICKAXE, 249).isEmpty());
        assertEquals(Blocks.AIR, at(last.below()));
        assertEquals(Blocks.STONE, at(last.below(2)));
    }

    @Test
    void axeSwordAndHoeActOnlyOnWhatTheyFit() {
        BlockPos axe = new BlockPos(-3, 64, -4), log = axe.relative(Direction.EAST), stone = log.relative(Direction.EAST);
        g.place(log, Blocks.OAK_LOG);
        g.place(stone, Blocks.STONE);
        // The axe cuts the log in front but leaves the stone behind it.
        assertEquals(1, fire(axe, Direction.EAST, Items.IRON_AXE, 0).getItem(0).getDamageValue());
        assertEquals(Blocks.AIR, at(log));
        assertEquals(Blocks.STONE, at(stone));
        assertEquals(1, dropped(Items.OAK_LOG));

        // Pigs one and three blocks out are hit; one beside the line is not.
        double[][] spots = {{4.5, -1.5}, {6.5, -1.5}, {4.5, -0.5}};
        Pig[] pigs = new Pig[3];
        for (int i = 0; i < 3; i++) {
            pigs[i] = EntityType.PIG.create(g.level);
            pigs[i].setPos(spots[i][0], 64, spots[i][1]);
            g.level.addFreshEntity(pigs[i]);
        }
        // Two pigs hit, two points of damage.
        assertEquals(2, fire(new BlockPos(3, 64, -2), Direction.EAST, Items.IRON_SWORD, 0).getItem(0).getDamageValue());
        // Each pig that is hit falls from 10 health to 6, and the pig off the line keeps its 10.
        assertEquals(List.of(6F, 6F, 10F), Stream.of(pigs).map(Pig::getHealth).toList());

        // The hoe tills only the block right in front; facing up, the block above.
        BlockPos hoe = new BlockPos(-3, 64, 2), far = hoe.relative(Direction.EAST, 2), up = new BlockPos(-3, 64, 4);
        // Dirt goes right east of the hoe, two blocks east, and above the dispenser that faces up.
        for (BlockPos dirt : List.of(hoe.relative(Direction.EAST), far, up.above())) g.place(dirt, Blocks.DIRT);
        assertEquals(1, fire(hoe, Direction.EAST, Items.IRON_HOE, 0).getItem(0).getDamageValue());
        assertEquals(List.of(Blocks.FARMLAND, Blocks.DIRT), List.of(at(hoe.relative(Direction.EAST)), at(far)));
        // The hoe is still in the slot after tilling upward.
        assertTrue(fire(up, Direction.UP, Items.IRON_HOE, 0).getItem(0).is(Items.IRON_HOE));
        assertEquals(Blocks.FARMLAND, at(up.above()));
    }

    @Test
    void autoDropperMovesItemsOneAtATimeIntoTheChestInFront() {
        BlockPos pos = new BlockPos(2, 64, 0);
        // Game.place returns the placed block entity, cast to the type the caller asks for.
        AutoDropperBlockEntity dropper = g.place(pos, RangesAutomation.AUTO_DROPPER.get());
        ChestBlockEntity chest = g.place(pos.relative(Direction.NORTH), Blocks.CHEST);
        put(dropper, Items.STICK, 3);
        // After four ticks exactly one stick has moved over.
        g.tick(4);
        assertEquals(1, chest.getItem(0).getCount());
        assertEquals(2, dropper.getItem(0).getCount());
        // Twelve ticks in all move all three sticks.
        g.tick(8);
        assertEquals(3, chest.getItem(0).getCount());
        assertTrue(dropper.isEmpty());
    }

    @Test
    void withNothingInFrontItDropsAndRedstonePausesIt() {
        BlockPos pos = new BlockPos(-2, 64, 0), power = pos.above();
        AutoDropperBlockEntity dropper = g.place(pos, RangesAutomation.AUTO_DROPPER.get());
        put(dropper, Items.STICK, 3);
        g.tick(4);
        // With no container in front, the first stick is thrown out as an item entity.
        assertEquals(1, dropped(Items.STICK));
        g.place(power, Blocks.REDSTONE_BLOCK);
        g.tick(20);
        // Twenty powered ticks move nothing, so two sticks stay.
        assertEquals(2, dropper.getItem(0).getCount());
        g.level.removeBlock(power, false);
        g.tick(1);
        // One tick after the power is removed the second stick is out.
        assertEquals(2, dropped(Items.STICK));
    }

    @Test
    void flushButtonMakesAFullDropperDrainEvenWhilePowered() {
        BlockPos pos = new BlockPos(2, 64, 0);
        AutoDropperBlockEntity dropper = g.place(pos, RangesAutomation.AUTO_DROPPER.get());
        g.place(pos.above(), Blocks.REDSTONE_BLOCK);
        Screen screen = g.use(pos);
        // The button text reports the flush setting.
        assertTrue(Game.shown(screen).contains("Flush: Off"));
        Game.press(screen, "Flush");
        assertTrue(dropper.isFlushWhenFull());
        // The tick lets the screen show the new setting.
        g.tick(1);
        assertTrue(Game.shown(screen).contains("Flush: On"));

        // Pearls stack to 16, so 9 × 16 fills it; one short does not.
        put(dropper, Items.ENDER_PEARL, 143);
        // 143 pearls leave the last slot one short of 16, so no flush has begun.
        assertFalse(dropper.isFlushing());
        put(dropper, Items.ENDER_PEARL, 1);
        // The 144th pearl fills all nine slots, and the flush starts even though the dropper is
        // powered.
        assertTrue(dropper.isFlushing());
        g.tick(100);
        // While it flushes the dropper refuses input, so the stick comes back whole.
        assertEquals(1, put(dropper, Items.STICK, 1).getCount());
        g.tick(44);
        // 144 ticks in all drain the 144 pearls.
        assertTrue(dropper.isEmpty());
        assertEquals(144, dropped(Items.ENDER_PEARL));
        // Once the dropper is empty it takes input again.
        assertTrue(put(dropper, Items.STICK, 1).isEmpty());
        g.tick(10);
        // The dropper is still powered, so the new stick is kept.
        assertFalse(dropper.isEmpty());
    }
}
