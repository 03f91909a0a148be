// Stand-in for the loader's interface of this name: only what the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player who sent the payload (on the server, the ServerPlayer). */
    Player player();
}
