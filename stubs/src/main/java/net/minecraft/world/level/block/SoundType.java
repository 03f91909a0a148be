// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.level.block;

/** Sounds are not played by the stand-in; blocks only name theirs. */
public final class SoundType {
    public static final SoundType GRAVEL = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {}
}
