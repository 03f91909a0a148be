// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** An overworld and one joined player standing at 0.5, 64, 0.5. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private int tickCount;

    public MinecraftServer() {
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
        levels.put(Level.OVERWORLD, overworld);
        ServerPlayer player = new ServerPlayer(this, overworld);
        player.setPos(0.5, 64.0, 0.5);
        playerList.placeNewPlayer(player);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    /**
     * Only the overworld exists here, so a nether or end key gives null, whereas the game's server
     * also holds those levels.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public int getTickCount() { return tickCount; }

    /** One tick: the levels, then ServerTickEvent.Post, then open menus sync and the client's screen ticks. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        // No ServerTickEvent.Pre is posted before the levels tick, unlike NeoForge's server.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
        for (ServerPlayer player : playerList.getPlayers()) player.doTick();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getSingleplayerServer() == this && minecraft.screen != null) minecraft.screen.tick();
    }
}
