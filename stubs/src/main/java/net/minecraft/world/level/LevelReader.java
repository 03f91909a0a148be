// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    /** Every position counts as loaded: the stand-in's world has no chunks to unload. */
    default boolean hasChunkAt(BlockPos pos) { return true; }

    /**
     * Also always true here, where the game checks that the chunk is loaded.
     */
    default boolean hasChunk(int chunkX, int chunkZ) { return true; }

    default boolean isLoaded(BlockPos pos) { return true; }
}
