// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Sends a menu button click to the server player's menu with that id, then syncs it back. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        // The game sends a packet; this calls the server directly.
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayers().get(0);
        if (player.containerMenu != null && player.containerMenu.containerId == containerId && player.containerMenu.stillValid(player)
                && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}
