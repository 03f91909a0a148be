package com.zalletec.rangesautomation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Test helper: a fresh game from the launcher, driven as a player would drive it. */
final class Game {
    /**
     * Each Game loads its own server; the player list must already hold a player, or get(0)
     * throws.
     */
    final MinecraftServer server = Main.load();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = server.getPlayerList().getPlayers().get(0);

    void tick(int ticks) {
        // The supplier always reports time left, so each call runs one whole server tick.
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, Block block) {
        // Null comes back for a block with no block entity; a wrong T fails at the caller's
        // assignment.
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return (T) level.getBlockEntity(pos);
    }

    ItemEntity drop(ItemStack stack, double x, double y, double z) {
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** The living item entities inside the block at pos, and up to a block above it. */
    List<ItemEntity> itemsAt(BlockPos pos) {
        // The box spans the block at pos and the one above it, so drops resting on top are
        // counted.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1), ItemEntity::isAlive);
    }

    /** Uses the block with an empty hand, as a right click does, and returns the client's screen. */
    @SuppressWarnings("unchecked")
    <S extends Screen> S use(BlockPos pos) {
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // If the use opens nothing, this returns whatever screen the client already shows, or
        // null.
        return (S) Minecraft.getInstance().screen;
    }

    static void click(Screen screen, AbstractWidget widget) {
        // Left button, one pixel inside the widget's top-left corner.
        screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** Clicks into the screen's index-th edit box, clears it and types the text. */
    static void type(Screen screen, int index, String text) {
        EditBox box = (EditBox) screen.children().stream().filter(EditBox.class::isInstance).toList().get(index);
        click(screen, box);
        while (!box.getValue().isEmpty()) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    /** Presses the button whose label starts with the text. */
    static void press(Screen screen, String label) {
        // The first child whose label starts with the text wins; none matching throws, and a child
        // that is not a widget fails the cast.
        click(screen, screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow());
    }

    /** Every string the screen draws. */
    static List<String> shown(Screen screen) {
        List<String> strings = new ArrayList<>();
        // Only this String overload of drawString is recorded; text drawn any other way is left
        // out.
        screen.render(new GuiGraphics(new java.awt.image.BufferedImage(screen.width, screen.height, 2)) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                strings.add(text);
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, 0, 0, 0);
        return strings;
    }
}
