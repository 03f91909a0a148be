// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package com.mojang.serialization;

/** Blocks name their codec; the stand-in never serializes block settings, so it carries nothing. */
public class MapCodec<A> {
}
