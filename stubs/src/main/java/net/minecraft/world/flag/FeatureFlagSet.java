// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.flag;

/** Experimental features: the stand-in has none to toggle. */
public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
