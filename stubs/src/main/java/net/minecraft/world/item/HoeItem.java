// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;

public class HoeItem extends Item {
    public HoeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Tills from any face but the bottom, with air above: first whatever the block's tool hook
     * gives, else dirt and grass into farmland. Wears the hoe by one.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        BlockState tilled = state.getToolModifiedState(context, ItemAbilities.HOE_TILL, false);
        if (tilled == null && (state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK))) tilled = Blocks.FARMLAND.defaultBlockState();
        if (tilled == null || context.getClickedFace() == Direction.DOWN || !level.getBlockState(pos.above()).isAir()) return InteractionResult.PASS;
        if (!level.isClientSide) {
            level.setBlock(pos, tilled, Block.UPDATE_ALL_IMMEDIATE);
            context.getItemInHand().hurtAndBreak(1, (ServerLevel) level, null, item -> {});
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
