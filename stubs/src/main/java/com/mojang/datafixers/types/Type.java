// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package com.mojang.datafixers.types;

public interface Type<A> {
}
