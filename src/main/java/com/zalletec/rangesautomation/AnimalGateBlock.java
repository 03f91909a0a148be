/*
 * Defines an invisible block that lets animals of one age group walk through it while it stops
 * everything else. The babies flag, fixed when the block is constructed, picks the group: the
 * collision shape is empty for an animal whose baby state equals the flag and a full cube
 * otherwise, while the visual shape is always empty.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class AnimalGateBlock extends Block {
    /**
     * True makes the gate passable for baby animals only, false for adult animals only.
     */
    private final boolean babies;

    public AnimalGateBlock(BlockBehaviour.Properties properties, boolean babies) {
        super(properties);
        this.babies = babies;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Animals whose age matches this gate pass through; everything else collides.
        return context instanceof EntityCollisionContext ctx
                && ctx.getEntity() instanceof Animal animal
                && animal.isBaby() == babies
                ? Shapes.empty()
                : Shapes.block();
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }
}
