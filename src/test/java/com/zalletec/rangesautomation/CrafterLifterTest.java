/*
 * Tests the crafter and lifter blocks in a Game world. Filters are set through FilterBlockEntity
 * slot 0, stacks are dropped as item entities, the server is ticked, and the entities around a
 * position are listed as sorted text. The crafter cases cover crafting from items on top, the
 * template choosing the recipe, unusable inputs, no template and a redstone lock. The lifter cases
 * cover lifting one and two blocks, templates, a signal, the nearest lifter deciding, and a chest
 * above that takes only what fits. The last test drives the filter screen's menu through slot
 * clicks.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zalletec.rangesautomation.AutomationClient.FilterScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The crafter and the lifter: items dropped on and under them, the server ticked, the filter set on their screen. */
class CrafterLifterTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own world.
     */
    private final Game g = new Game();
    private final Block CRAFTER = RangesAutomation.CRAFTER.get(), LIFTER = RangesAutomation.LIFTER.get();

    /** The stacks lying in the block at pos or up to a block above it, sorted. */
    private String on(BlockPos pos) {
        // Stacks print as count then id. Stripping the prefix and sorting makes one plank and two
        // sticks read "[1 oak_planks, 2 stick]".
        return g.itemsAt(pos).stream().map(e -> e.getItem().toString().replace("minecraft:", "")).sorted().toList().toString();
    }

    private FilterBlockEntity machine(BlockPos pos, Block block, Item template) {
        FilterBlockEntity filter = g.place(pos, block);
        // A null template leaves slot 0 empty.
        if (template != null) filter.setItem(0, new ItemStack(template));
        return filter;
    }

    private void drop(BlockPos pos, Item item, int count) {
        // Drops at the block's centre, 0.2 above its floor, so the stack lies inside the given
        // block space.
        g.drop(new ItemStack(item, count), pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5);
    }

    @Test
    void crafterCraftsItemsDroppedOnTop() {
        BlockPos crafter = new BlockPos(2, 64, 0);
        machine(crafter, CRAFTER, Items.STICK);
        drop(crafter.above(), Items.OAK_PLANKS, 2);
        g.tick(20);
        // Two planks craft to four sticks.
        assertEquals("[4 stick]", on(crafter));
    }

    @Test
    void crafterFollowsRecipesFilterAndSignal() {
        // Row by row: a log crafts to four planks, eight planks make one chest, a log cannot make
        // sticks and stays, with no template nothing is crafted, and a redstone block to the south
        // locks the crafter.
        Object[][] cases = { // template, input, count, powered, what lies on top after
                {Items.OAK_PLANKS, Items.OAK_LOG, 1, false, "[4 oak_planks]"},
                {Items.CHEST, Items.OAK_PLANKS, 8, false, "[1 chest]"},
                {Items.STICK, Items.OAK_LOG, 1, false, "[1 oak_log]"},
                {null, Items.OAK_PLANKS, 2, false, "[2 oak_planks]"},
                {Items.STICK, Items.OAK_PLANKS, 2, true, "[2 oak_planks]"}};
        for (int i = 0; i < cases.length; i++) {
            // Crafters sit two blocks apart on x, at -4, -2, 0, 2 and 4.
            BlockPos crafter = new BlockPos(2 * i - 4, 64, 3);
            machine(crafter, CRAFTER, (Item) cases[i][0]);
            if ((boolean) cases[i][3]) g.place(crafter.relative(Direction.SOUTH), Blocks.REDSTONE_BLOCK);
            drop(crafter.above(), (Item) cases[i][1], (int) cases[i][2]);
        }
        g.tick(20);
        for (int i = 0; i < cases.length; i++) assertEquals(cases[i][4], on(new BlockPos(2 * i - 4, 64, 3)));

        // Planks this crafter made are not fed back in once it is set to sticks.
        BlockPos first = new BlockPos(-4, 64, 3);
        ((FilterBlockEntity) g.level.getBlockEntity(first)).setItem(0, new ItemStack(Items.STICK));
        g.tick(20);
        assertEquals("[4 oak_planks]", on(first));
    }

    @Test
    void lifterLiftsAnItemLyingUnderIt() {
        for (int up = 1; up <= 2; up++) {
            // For up 1 the column is at x -1, with the lifter right above the sticks. For up 2 it
            // is at x 2, with one empty block between them.
            BlockPos ground = new BlockPos(3 * up - 4, 64, -3);
            machine(ground.above(up), LIFTER, null);
            drop(ground, Items.STICK, 3);
        }
        g.tick(20);
        for (int up = 1; up <= 2; up++) {
            BlockPos ground = new BlockPos(3 * up - 4, 64, -3);
            // This span takes in the ground block too, so it checks that the sticks are gone from
            // where they were dropped.
            assertEquals("[]", on(ground.below()));
            assertEquals("[3 stick]", on(ground.above(up)));
        }
    }

    @Test
    void lifterHonoursTemplateNearestLifterSignalAndChest() {
        // Four columns two blocks apart, each its own case: a template, a nearer lifter that
        // refuses, a signal, and a nearly full chest.
        BlockPos a = new BlockPos(-4, 64, -3), b = new BlockPos(-2, 64, -3), c = new BlockPos(0, 64, -3), d = new BlockPos(2, 64, -3);
        machine(a.above(), LIFTER, Items.STICK);
        drop(a, Items.STICK, 1);
        drop(a, Items.OAK_PLANKS, 1);
        // The nearest lifter does not take sticks, so the one above it may not either.
        machine(b.above(), LIFTER, Items.OAK_PLANKS);
        machine(b.above(2), LIFTER, null);
        drop(b, Items.STICK, 1);
        machine(c.above(), LIFTER, null);
        // The redstone block touches the lifter's north face.
        g.place(c.above().relative(Direction.NORTH), Blocks.REDSTONE_BLOCK);
        drop(c, Items.STICK, 1);
        // A chest above with room for four of the eight sticks.
        machine(d.above(), LIFTER, null);
        Container chest = g.place(d.above(2), Blocks.CHEST);
        // All 27 slots are full except the first, which holds 60, leaving room for exactly 4
        // sticks.
        for (int i = 0; i < 27; i++) chest.setItem(i, new ItemStack(Items.STICK, i == 0 ? 60 : 64));
        drop(d, Items.STICK, 8);
        g.tick(20);

        // At a the plank stays and the stick rises. b and c each keep their stick below. d keeps
        // the 4 sticks the chest could not take, and the chest's first slot reaches 64.
        assertEquals("[1 oak_planks]", on(a.below()));
        assertEquals("[1 stick]", on(a.above()));
        assertEquals("[1 stick]", on(b.below()));
        assertEquals("[1 stick]", on(c.below()));
        assertEquals("[4 stick]", on(d.below()));
        assertEquals(64, chest.getItem(0).getCount());
    }

    @Test
    void filterScreenSetsTakesAndDropsTheTemplate() {
        BlockPos pos = new BlockPos(2, 64, 0);
        FilterBlockEntity crafter = g.place(pos, CRAFTER);
        g.player.getInventory().add(new ItemStack(Items.STICK, 5));
        FilterScreen screen = assertInstanceOf(FilterScreen.class, g.use(pos));
        // Game.shown gives the screen's visible text, and the title names the block.
        assertTrue(Game.shown(screen).contains("Automation Crafter"));
        AbstractContainerMenu menu = g.player.containerMenu;
        // Slot 28 is the first hotbar slot: carry its sticks, right-click one into the filter.
        menu.clicked(28, 0, ClickType.PICKUP, g.player);
        // Button 1 is a right-click, which puts one of the carried sticks into slot 0. The next
        // click returns what is still carried to slot 28.
        menu.clicked(0, 1, ClickType.PICKUP, g.player);
        menu.clicked(28, 0, ClickType.PICKUP, g.player);
        // The tick runs before the screen's own menu copy is checked.
        g.tick(1);
        assertEquals("1 minecraft:stick", crafter.getItem(0).toString());
        assertEquals("1 minecraft:stick", screen.getMenu().getSlot(0).getItem().toString());

        // Quick-moving the template out returns it, so the hotbar stack is back to five.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, g.player);
        assertTrue(crafter.isEmpty());
        assertEquals(5, g.player.getInventory().getItem(0).getCount());

        // Quick-moving from slot 28 sends the hotbar sticks toward the crafter. Breaking the block
        // must then close the open screen and leave five sticks lying where it stood.
        menu.clicked(28, 0, ClickType.QUICK_MOVE, g.player);
        g.player.gameMode.destroyBlock(pos);
        g.tick(1);
        assertNull(Minecraft.getInstance().screen);
        assertEquals("[5 stick]", on(pos));
    }
}
