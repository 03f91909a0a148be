// Stand-in for the game's class of this name: only what the mod calls, measuring with a java.awt font.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class Font {
    private static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final java.awt.FontMetrics metrics;
    public final int lineHeight = 9;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(AWT);
        g.dispose();
    }

    /**
     * Widths follow AWT monospace, not the game's glyphs.
     */
    public int width(String text) {
        return metrics.stringWidth(text);
    }

    public int width(Component text) {
        return width(text.getString());
    }

    java.awt.Font awtFont() {
        return AWT;
    }

    int ascent() {
        return metrics.getAscent();
    }
}
