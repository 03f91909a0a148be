// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or a recipe reads; the stand-in has only the built-in ones. */
    interface Provider {
    }
}
