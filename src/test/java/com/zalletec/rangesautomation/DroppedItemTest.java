/*
 * Tests what dropped item entities do by themselves in a Game world. Seeds, saplings and nether
 * wart plant on fitting soil after a delay, bone meal grows the crop it lies on, and food makes
 * nearby adult animals fall in love. A hopper or sorting hopper pulls an item lying on the block
 * above it unless it is powered. The helpers lay 3x3 soil at y 63, count matching blocks in the
 * 3x3 at y 64, and spawn animals at y 64.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

/** Dropped items at work: planting, bone meal, animal feeding and hoppers pulling through a block. */
class DroppedItemTest {
    /**
     * Set inside each test, so the config test can write its file before the world is built.
     */
    private Game g;

    /** Lays 3x3 soil at y 63 around x, z and drops the stack on its middle. */
    private ItemEntity lay(Block soil, int x, int z, Item item, int count) {
        // Nine soil blocks centred on x and z, with the stack landing on the middle one.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) g.place(new BlockPos(x + dx, 63, z + dz), soil);
        return g.drop(new ItemStack(item, count), x + 0.5, 64, z + 0.5);
    }

    private long count(Block block, int x, int z) {
        long n = 0;
        // Counts matching blocks in the 3x3 layer at y 64, just above the soil.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) if (g.level.getBlockState(new BlockPos(x + dx, 64, z + dz)).is(block)) n++;
        return n;
    }

    /** Seeds on farmland, a sapling on dirt and wart on soul sand. */
    private List<ItemEntity> sow() {
        // Nine seeds and nine wart can fill their patches, while the single sapling can fill only
        // one block.
        return List.of(lay(Blocks.FARMLAND, -3, 0, Items.WHEAT_SEEDS, 9), lay(Blocks.DIRT, 0, 3, Items.OAK_SAPLING, 1), lay(Blocks.SOUL_SAND, 3, 0, Items.NETHER_WART, 9));
    }

    private String grown() {
        // Gives three counts, such as "9 1 9" when every patch is fully planted.
        return count(Blocks.WHEAT, -3, 0) + " " + count(Blocks.OAK_SAPLING, 0, 3) + " " + count(Blocks.NETHER_WART, 3, 0);
    }

    private <T extends Animal> T spawn(EntityType<T> type, double x, double z) {
        T animal = type.create(g.level);
        animal.setPos(x, 64, z);
        g.level.addFreshEntity(animal);
        return animal;
    }

    @Test
    void droppedSeedsSaplingsAndWartPlantThemselves() {
        g = new Game();
        List<ItemEntity> items = sow();
        // After 105 ticks every patch is planted and every dropped entity is used up.
        g.tick(105);
        assertEquals("9 1 9", grown());
        assertTrue(items.stream().noneMatch(ItemEntity::isAlive));
    }

    @Test
    void plantingWaitsOnSuitableSoil() {
        g = new Game();
        ItemEntity seeds = sow().get(0);
        // Seeds on dirt plant nothing, not even the farmland around them.
        ItemEntity onDirt = lay(Blocks.FARMLAND, 0, -4, Items.WHEAT_SEEDS, 1);
        g.place(new BlockPos(0, 63, -4), Blocks.DIRT);
        // At 104 ticks, one short of the 105 above, nothing has planted yet.
        g.tick(104);
        assertEquals("0 0 0", grown());
        // Knocked up just before its time, the seeds wait again from where they land.
        seeds.setDeltaMovement(0, 0.4, 0);
        g.tick(60);
        // Sixty ticks later the sapling and the wart have planted, but the wheat has not.
        assertEquals("0 1 9", grown());
        g.tick(100);
        // After another hundred ticks the seeds plant too.
        assertEquals("9 1 9", grown());
        assertTrue(onDirt.isAlive());
        // The seeds on dirt still lie there, and none spread onto the farmland around them.
        assertEquals(0, count(Blocks.WHEAT, 0, -4));
    }

    @Test
    void configSwitchesOffAndZeroDelays() throws Exception {
        // The Game reads this file while it is built, so the file is deleted right after.
        Path file = Path.of("config", "rangesautomation-common.toml");
        String zero = "cropDelaySeconds = 0\nsaplingDelaySeconds = 0\nnetherWartDelaySeconds = 0\n";
        // The first pass uses zero delays only, and the second pass also switches every kind of
        // planting off.
        for (boolean off : new boolean[] {false, true}) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[planting]\n" + zero + (off ? "autoPlantCrops = false\nautoPlantSaplings = false\nautoPlantNetherWart = false\n" : ""));
            try {
                g = new Game();
            } finally {
                // The file is deleted even if building the Game throws, so no config is left for
                // later tests.
                Files.delete(file);
            }
            sow();
            g.tick(5);
            // With zero delay, five ticks plant everything, and with the switches off nothing
            // plants.
            assertEquals(off ? "0 0 0" : "9 1 9", grown());
        }
    }

    @Test
    void boneMealGrowsTheCropItLiesOn() {
        g = new Game();
        BlockPos crop = new BlockPos(2, 64, 2);
        g.place(crop.below(), Blocks.FARMLAND);
        g.place(crop, Blocks.WHEAT);
        ItemEntity meal = g.drop(new ItemStack(Items.BONE_MEAL), 2.5, 64.5, 2.5);
        g.tick(5);
        // One bone meal adds a varying number of stages, so only a lower bound of 2 is checked.
        assertTrue(g.level.getBlockState(crop).getValue(CropBlock.AGE) >= 2);
        // The bone meal entity is used up.
        assertFalse(meal.isAlive());
    }

    @Test
    void wheatBreedsTwoCows() {
        g = new Game();
        Animal a = spawn(EntityType.COW, 1, -3), b = spawn(EntityType.COW, 3, -3);
        // The wheat lands halfway between the two cows, which stand two blocks apart.
        ItemEntity wheat = g.drop(new ItemStack(Items.WHEAT, 2), 2, 64, -3);
        g.tick(5);
        assertTrue(a.isInLove() && b.isInLove());
        // Both cows are in love, yet only one of the two wheat was used.
        assertEquals(1, wheat.getItem().getCount());
    }

    @Test
    void feedingWaitsForTheCooldownAndKeepsPigFoodUnplanted() {
        g = new Game();
        Animal a = spawn(EntityType.COW, 1, -3), b = spawn(EntityType.COW, 3, -3);
        ItemEntity wheat = g.drop(new ItemStack(Items.WHEAT, 2), 2, 64, -3);
        // Two carrots lie on farmland between the two pigs spawned next.
        ItemEntity carrots = lay(Blocks.FARMLAND, -3, 3, Items.CARROT, 2);
        Animal p = spawn(EntityType.PIG, -4, 3), q = spawn(EntityType.PIG, -2, 3);
        // A single carrot, with only one pig spawned near it.
        ItemEntity lone = lay(Blocks.FARMLAND, 4, 4, Items.CARROT, 1);
        spawn(EntityType.PIG, 5, 5);
        // Only adults off the game's own breeding cooldown (age 0) can fall in love: a baby and an
        // adult that bred lately are not fed.
        spawn(EntityType.COW, -8, -6).setAge(-24000);
        // Age -24000 makes a baby, and age 6000 an adult still on the breeding cooldown.
        spawn(EntityType.COW, -6, -6).setAge(6000);
        ItemEntity spared = g.drop(new ItemStack(Items.WHEAT), -7, 64, -6);
        g.tick(5);
        // Neither of these cows can be fed, so the wheat between them stays.
        assertEquals(1, spared.getItem().getCount());
        assertTrue(p.isInLove() && q.isInLove());
        // Love lasts 600 ticks; the mod's cooldown, 6000.
        g.tick(695);
        assertFalse(a.isInLove() || b.isInLove());
        assertEquals(1, wheat.getItem().getCount());
        assertEquals(1, carrots.getItem().getCount());
        // The carrot by the single pig is also untouched, and no carrots were planted on either
        // patch.
        assertEquals(1, lone.getItem().getCount());
        assertEquals(0, count(Blocks.CARROTS, -3, 3) + count(Blocks.CARROTS, 4, 4));
        // 5 + 695 + 5305 makes 6005 ticks, past the 6000 cooldown, so the cows eat the last wheat.
        g.tick(5305);
        assertTrue(a.isInLove() && b.isInLove());
        assertFalse(wheat.isAlive());
    }

    /** Places the hopper under a cobblestone block at x, powered or not, and drops a stick on top. */
    private Container pull(Block hopper, int x, boolean powered) {
        // The hopper sits at y 64 under cobblestone at y 65, and the stick drops onto the
        // cobblestone at y 66.
        Container box = g.place(new BlockPos(x, 64, 0), hopper);
        g.place(new BlockPos(x, 65, 0), Blocks.COBBLESTONE);
        // The redstone block south of the hopper powers it.
        if (powered) g.place(new BlockPos(x, 64, 1), Blocks.REDSTONE_BLOCK);
        g.drop(new ItemStack(Items.STICK), x + 0.5, 66, 0.5);
        return box;
    }

    @Test
    void hopperPullsAnItemThroughTheBlockAboveIt() {
        g = new Game();
        Container hopper = pull(Blocks.HOPPER, 0, false);
        g.tick(5);
        assertTrue(hopper.getItem(0).is(Items.STICK));
        // The stick was pulled through the cobblestone, so nothing is left on top.
        assertTrue(g.itemsAt(new BlockPos(0, 66, 0)).isEmpty());
    }

    @Test
    void sortingHopperPullsAndPoweredHoppersDoNot() {
        g = new Game();
        Container sorter = pull(RangesAutomation.SORTING_HOPPER.get(), -4, false);
        Container off = pull(Blocks.HOPPER, 0, true), sorterOff = pull(RangesAutomation.SORTING_HOPPER.get(), 4, true);
        g.tick(5);
        assertTrue(sorter.getItem(0).is(Items.STICK));
        assertTrue(off.isEmpty() && sorterOff.isEmpty());
        // Each powered hopper leaves its stick on top, one at x 0 and one at x 4.
        assertEquals(2, g.itemsAt(new BlockPos(0, 66, 0)).size() + g.itemsAt(new BlockPos(4, 66, 0)).size());
    }
}
