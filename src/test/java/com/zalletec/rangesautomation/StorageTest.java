/*
 * Drives the magnet chest and the sorting hopper as a player would, with a fresh Game in each
 * test, dropped item entities, neighbouring chests, and the blocks' screens and menus. CHEST and
 * HOPPER are fixed spots one above the other, but no test places both. count() sums one item over
 * every slot of any container, and filter() opens the hopper's menu and uses a hotbar swap click
 * to set one side's filter. filter() leaves the menu open, for the caller to reuse or close.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The magnet chest and the sorting hopper, with their screens, as a player drives them. */
class StorageTest {
    private static final BlockPos CHEST = new BlockPos(2, 64, 0);
    private static final BlockPos HOPPER = new BlockPos(2, 65, 0);

    private static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).is(item)) n += container.getItem(i).getCount();
        return n;
    }

    private static void fill(Container container, ItemStack... stacks) {
        // Fills from slot 0 upward; slots past the given stacks keep what they held.
        for (int i = 0; i < stacks.length; i++) container.setItem(i, stacks[i]);
    }

    /** Opens the hopper's screen and sets a side's filter with the hotbar key of slot 0. */
    private static AbstractContainerMenu filter(Game g, int side, Item item) {
        // A SWAP click with button 0 on menu slot side swaps with hotbar slot 0, which holds five
        // of the item.
        g.player.getInventory().setItem(0, new ItemStack(item, 5));
        g.use(HOPPER);
        AbstractContainerMenu menu = g.player.containerMenu;
        menu.clicked(side, 0, ClickType.SWAP, g.player);
        return menu;
    }

    @Test
    void magnetChestPullsInDropsAndTakesItsRadiusFromTheScreen() {
        Game g = new Game();
        MagnetChestBlockEntity chest = g.place(CHEST, RangesAutomation.MAGNET_CHEST.get());
        // The chest's block spans x 2 to 3, so a drop at 5.5 lies three blocks east of its centre,
        // inside the default radius.
        ItemEntity drop = g.drop(new ItemStack(Items.COBBLESTONE, 3), 5.5, 64, 0.5);
        g.tick(60);
        assertFalse(drop.isAlive());
        assertEquals(3, count(chest, Items.COBBLESTONE));

        AutomationClient.MagnetChestScreen screen = g.use(CHEST);
        // 2.5 blocks is stored as 25 tenths.
        Game.type(screen, 0, "2.5");
        Game.press(screen, "Apply");
        assertEquals(25, chest.getRadiusTenths());

        // Breaking the chest drops its contents, so the three cobblestone show up again as items
        // in and just above its block.
        g.player.gameMode.destroyBlock(CHEST);
        assertEquals(3, g.itemsAt(CHEST).stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void magnetChestLeavesDropsBeyondItsRadiusWhenFullOrPowered() {
        Game g = new Game();
        MagnetChestBlockEntity chest = g.place(CHEST, RangesAutomation.MAGNET_CHEST.get());
        // The default radius is 8: its box ends 8 blocks past the chest's block.
        ItemEntity far = g.drop(new ItemStack(Items.STICK), -6.5, 64, 0.5);
        // A redstone block to the south powers the chest, and the near drop stays where it landed.
        g.place(CHEST.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK);
        ItemEntity near = g.drop(new ItemStack(Items.STICK), 5.5, 64, 0.5);
        g.tick(40);
        assertEquals(5.5, near.getX());
        g.level.setBlockAndUpdate(CHEST.relative(Direction.SOUTH), Blocks.AIR.defaultBlockState());
        g.tick(60);
        assertFalse(near.isAlive());
        assertEquals(-6.5, far.getX());

        // 27 stacks of 64 sticks leave no room, so the new cobblestone is left where it fell.
        for (int i = 0; i < 27; i++) chest.setItem(i, new ItemStack(Items.STICK, 64));
        near = g.drop(new ItemStack(Items.COBBLESTONE), 5.5, 64, 0.5);
        g.tick(40);
        assertEquals(5.5, near.getX());

        // A smaller radius set from the screen leaves the same drop alone once there is room.
        chest.setItem(0, ItemStack.EMPTY);
        AutomationClient.MagnetChestScreen screen = g.use(CHEST);
        Game.type(screen, 0, "1");
        // A radius of 1 block makes the box end at x 4, so the drop at 5.5 now lies outside it.
        Game.press(screen, "Apply");
        g.tick(40);
        assertTrue(near.isAlive());
    }

    @Test
    void magnetScreenRefusesRadiiOutOfRangeOrUnreadable() {
        Game g = new Game();
        MagnetChestBlockEntity chest = g.place(CHEST, RangesAutomation.MAGNET_CHEST.get());
        AutomationClient.MagnetChestScreen screen = g.use(CHEST);
        // 0.5 and 40 fall outside 1 to 32 blocks and "." does not parse as a number; each attempt
        // leaves the default of 80 tenths.
        Map<String, String> cases = Map.of("0.5", "Radius must be 1 to 32.", "40", "Radius must be 1 to 32.",
                ".", "Enter a number of blocks.");
        cases.forEach((typed, message) -> {
            Game.type(screen, 0, typed);
            Game.press(screen, "Apply");
            assertTrue(Game.shown(screen).contains(message), typed);
            assertEquals(80, chest.getRadiusTenths());
        });
        // 32, the top of the range, is stored as 320 tenths and read after one tick.
        Game.type(screen, 0, "32");
        Game.press(screen, "Apply");
        g.tick(1);
        assertEquals(320, chest.getRadiusTenths());
        assertFalse(Game.shown(screen).contains("Radius must be 1 to 32."));
    }

    @Test
    void sortingHopperSendsFilteredItemsToTheirSide() {
        Game g = new Game();
        Container above = g.place(HOPPER.above(), Blocks.CHEST);
        Container north = g.place(HOPPER.relative(Direction.NORTH), Blocks.CHEST);
        Container east = g.place(HOPPER.relative(Direction.EAST), Blocks.CHEST);
        g.place(HOPPER, RangesAutomation.SORTING_HOPPER.get());

        // A carried stack sets the north filter and stays carried.
        g.player.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        g.use(HOPPER);
        AbstractContainerMenu menu = g.player.containerMenu;
        menu.clicked(SortingHopperMenu.PLAYER_START + 27, 0, ClickType.PICKUP, g.player);
        menu.clicked(0, 0, ClickType.PICKUP, g.player);
        assertEquals(5, menu.getCarried().getCount());
        // Closing the menu returns the carried stack to the inventory, as the final count of 5
        // checks.
        g.player.closeContainer();

        // The hopper pulls from the chest above; cobblestone matches the north filter, and sticks
        // match no filter and go east, the only other side with a chest.
        fill(above, new ItemStack(Items.COBBLESTONE, 2), new ItemStack(Items.STICK, 2));
        g.tick(80);
        assertEquals(2, count(north, Items.COBBLESTONE));
        assertEquals(0, count(north, Items.STICK));
        assertEquals(2, count(east, Items.STICK));
        assertEquals(5, count(g.player.getInventory(), Items.COBBLESTONE));
    }

    @Test
    void unfilteredDropsTakeTurnsOverEmptySidesUnlessPowered() {
        Game g = new Game();
        Container[] sides = new Container[4];
        // By the counts below, SIDES lists north first, then east, south and west.
        for (int i = 0; i < 4; i++) sides[i] = g.place(HOPPER.relative(SortingHopperBlockEntity.SIDES[i]), Blocks.CHEST);
        g.place(HOPPER, RangesAutomation.SORTING_HOPPER.get());
        filter(g, 0, Items.COBBLESTONE);
        g.player.closeContainer();

        // A redstone block under the hopper powers it, and all four sticks stay on top untaken.
        g.place(HOPPER.below(), Blocks.REDSTONE_BLOCK);
        ItemEntity sticks = g.drop(new ItemStack(Items.STICK, 4), 2.5, 66, 0.5);
        g.tick(40);
        assertEquals(4, sticks.getItem().getCount());
        g.level.setBlockAndUpdate(HOPPER.below(), Blocks.AIR.defaultBlockState());
        g.tick(80);
        assertFalse(sticks.isAlive());
        // East, south, west, then down has nothing and north is filtered: east again.
        assertEquals(0, count(sides[0], Items.STICK));
        assertEquals(2, count(sides[1], Items.STICK));
        assertEquals(1, count(sides[2], Items.STICK));
        assertEquals(1, count(sides[3], Items.STICK));
    }

    @Test
    void filterSlotsHoldGhostCopiesAndTheBufferShiftClicksOut() {
        Game g = new Game();
        // The hopper under test sits between a second sorting hopper below and a chest above.
        SortingHopperBlockEntity lower = g.place(HOPPER.below(), RangesAutomation.SORTING_HOPPER.get());
        SortingHopperBlockEntity hopper = g.place(HOPPER, RangesAutomation.SORTING_HOPPER.get());
        Container above = g.place(HOPPER.above(), Blocks.CHEST);
        // Side 4 is the down filter; it holds a single ghost stick while the hotbar keeps all
        // five.
        AbstractContainerMenu menu = filter(g, 4, Items.STICK);
        assertEquals(Items.STICK, hopper.getFilters().getItem(4).getItem());
        assertEquals(1, hopper.getFilters().getItem(4).getCount());
        assertEquals(5, g.player.getInventory().getItem(0).getCount());
        // A swap puts a ghost in filter slot 0, and a shift-click on that slot empties it.
        menu.clicked(0, 0, ClickType.SWAP, g.player);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, g.player);
        assertTrue(hopper.getFilters().getItem(0).isEmpty());

        // Down takes sticks only, into the hopper below through its capability.
        g.player.getInventory().setItem(0, ItemStack.EMPTY);
        // Sticks go down into the lower hopper; cobblestone matches no filter, has no other
        // neighbour to go to and stays in this hopper.
        fill(above, new ItemStack(Items.STICK, 2), new ItemStack(Items.COBBLESTONE, 3));
        g.tick(80);
        assertEquals(2, count(lower, Items.STICK));
        assertEquals(0, count(lower, Items.COBBLESTONE));
        assertEquals(3, count(hopper, Items.COBBLESTONE));

        // Shift-clicking every buffer slot, from BUFFER_START up to PLAYER_START, moves its
        // contents into the player inventory and leaves the hopper empty.
        for (int i = SortingHopperMenu.BUFFER_START; i < SortingHopperMenu.PLAYER_START; i++) menu.clicked(i, 0, ClickType.QUICK_MOVE, g.player);
        assertTrue(hopper.isEmpty());
        assertEquals(3, count(g.player.getInventory(), Items.COBBLESTONE));
    }
}
