// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block getBlock() { return block; }

    /** Places the block's state for the placement where it may stand, and spends one item. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        if (!placeContext.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(placeContext);
        if (state == null || !state.canSurvive(context.getLevel(), placeContext.getClickedPos())) return InteractionResult.FAIL;
        context.getLevel().setBlock(placeContext.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE);
        // Spent even in creative mode here; the game keeps the stack for creative players.
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}
