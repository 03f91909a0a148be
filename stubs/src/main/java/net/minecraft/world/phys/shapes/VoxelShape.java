// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.phys.shapes;

/** Either the full unit cube or nothing: the only shapes the stand-in's blocks have. */
public final class VoxelShape {
    final boolean full;

    VoxelShape(boolean full) {
        this.full = full;
    }

    public boolean isEmpty() { return !full; }
}
