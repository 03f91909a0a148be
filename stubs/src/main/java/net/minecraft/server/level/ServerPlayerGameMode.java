// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block as the player would with the held item: drops when the tool is correct (or
     * none is needed) and wears the tool by one.
     */
    public boolean destroyBlock(BlockPos pos) {
        // Unlike the game, no break event is posted, so no handler can cancel the break.
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0F) return false;
        ItemStack tool = player.getMainHandItem();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        boolean drops = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        level.removeBlock(pos, false);
        if (drops) Block.dropResources(state, level, pos, blockEntity, player, tool);
        if (state.getDestroySpeed(level, pos) != 0.0F) tool.hurtAndBreak(1, level, player, item -> {});
        return true;
    }
}
