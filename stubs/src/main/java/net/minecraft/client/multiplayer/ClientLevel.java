// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The client's level: nothing is sent to it, so it holds no blocks and no block entities. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(Level.OVERWORLD, true);
    }

    @Override
    protected BlockState defaultState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }
}
