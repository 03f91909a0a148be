// Stand-in for the game's class of this name: only what the mod calls, drawing into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

/**
 * Draws fills and text into a java.awt BufferedImage, not the game's renderer. Only the pose's
 * translation, rounded to whole pixels, is applied, and text uses a monospaced java.awt font, so
 * sizes differ from the game.
 */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
    }

    public BufferedImage getImage() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2) + pose.offsetX(), right = Math.max(x1, x2) + pose.offsetX();
        int top = Math.min(y1, y2) + pose.offsetY(), bottom = Math.max(y1, y2) + pose.offsetY();
        g.setColor(new Color(color, true));
        g.fillRect(left, top, right - left, bottom - top);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour given without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setFont(font.awtFont());
        if (dropShadow) draw(font, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        draw(font, text, x, y, color);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        drawString(font, s, centerX - font.width(s) / 2, y, color, true);
    }

    private void draw(Font font, String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        g.drawString(text, x + pose.offsetX(), y + pose.offsetY() + font.ascent());
    }
}
