package com.zalletec.rangesautomation;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Dirt that a hoe tills into smart farmland. Smart farmland has no item, so this is the only way
 * to get it.
 */
public final class SmartDirtBlock extends Block {
    public SmartDirtBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
        // As dirt becomes farmland: only with air above.
        if (itemAbility == ItemAbilities.HOE_TILL
                && context.getLevel().getBlockState(context.getClickedPos().above()).isAir()) {
            // Same result whether simulated or not; the caller places the block.
            return RangesAutomation.SMART_FARMLAND.get().defaultBlockState();
        }
        // Any other ability, or tilling with something above, gets the default result.
        return super.getToolModifiedState(state, context, itemAbility, simulate);
    }
}
