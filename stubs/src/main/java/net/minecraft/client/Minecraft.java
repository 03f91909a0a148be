// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The client, bound to the launcher's latest server: a player, a level, the open screen. */
public class Minecraft {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    private MinecraftServer server;

    public static Minecraft getInstance() { return INSTANCE; }

    public MinecraftServer getSingleplayerServer() { return server; }

    /** Joins the server's player with a fresh client level and no screen. */
    public void joinServer(MinecraftServer server) {
        this.server = server;
        this.level = new ClientLevel();
        this.player = new LocalPlayer(level);
        this.gameMode = new MultiPlayerGameMode(this);
        this.screen = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // The screen is always laid out at 427 by 240 here, unlike the game, which uses the
        // window's scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }

    /** The server opened a menu: the client builds its own from the type and shows its screen. */
    public void openMenu(MenuType<?> type, int containerId, RegistryFriendlyByteBuf extraData, Component title) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        player.containerMenu = menu;
        setScreen(MenuScreens.create(menu, player.getInventory(), title));
    }

    public void closeMenu() {
        player.containerMenu = null;
        setScreen(null);
    }
}
