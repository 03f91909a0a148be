// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player that no client plays. */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level) {
        super(level.getServer(), level);
    }
}
