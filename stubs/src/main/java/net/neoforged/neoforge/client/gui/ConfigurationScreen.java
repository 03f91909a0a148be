// Stand-in for the loader's class of this name: a title and a line per config file of the mod.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/**
 * Unlike NeoForge's configuration screen, which gives buttons for editing each config's values and
 * a Done button back to the parent screen, this stub only draws the mod id and the config file
 * names, and never uses parent.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;
    private final List<String> lines = new ArrayList<>();

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId()));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        lines.clear();
        for (ModConfig config : mod.getConfigs()) lines.add(config.getFileName());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, 15, 0xFFFFFFFF);
        for (int i = 0; i < lines.size(); i++)
            guiGraphics.drawString(font, lines.get(i), 20, 40 + i * font.lineHeight, 0xFFE0E0E0, false);
    }
}
