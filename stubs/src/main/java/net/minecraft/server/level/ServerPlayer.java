// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

/** The server's player; the joined one shares its menus with the client stand-in. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** A joined player of the server the client is bound to (fake players are not). */
    private boolean hasClient() {
        return server.getPlayerList().getPlayers().contains(this) && Minecraft.getInstance().getSingleplayerServer() == server;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (hasClient()) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            if (extraDataWriter != null) extraDataWriter.accept(buffer);
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.openMenu(menu.getType(), menu.containerId, buffer, provider.getDisplayName());
            menu.setSynchronizer(new ContainerSynchronizer() {
                @Override
                public void sendSlotChange(AbstractContainerMenu from, int slot, ItemStack stack) {
                    AbstractContainerMenu client = minecraft.player.containerMenu;
                    if (client != null && client.containerId == from.containerId) client.setItem(slot, 0, stack.copy());
                }

                @Override
                public void sendDataChange(AbstractContainerMenu from, int id, int value) {
                    AbstractContainerMenu client = minecraft.player.containerMenu;
                    if (client != null && client.containerId == from.containerId) client.setData(id, (short) value); // sent as a 16-bit value, as the game does
                }
            });
            menu.broadcastChanges();
        }
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // The game falls back to the player's inventory menu here; this stub leaves no menu open,
        // as null.
        containerMenu = null;
        if (hasClient()) Minecraft.getInstance().closeMenu();
    }

    /** After each server tick: a menu no longer valid closes, an open one syncs to the client. */
    public void doTick() {
        if (containerMenu == null) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }
}
