/*
 * Lets a dispenser use an axe, pickaxe, sword or hoe instead of throwing it out. During common
 * setup, register gives every registered item of those four classes a ToolBehavior. The behavior
 * checks the blocks in front of the dispenser's facing and acts according to the tool type. Swords
 * hurt living entities, pickaxes break blocks they can harvest, and axes break blocks through the
 * level's fake player. Hoes use the fake player on the adjacent block only. Each successful use
 * costs durability on the dispensed stack itself, and the stack is returned so it stays in the
 * dispenser.
 */
package com.zalletec.rangesautomation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

public final class DispenserTools {
    private DispenserTools() {
    }

    public static void register(final FMLCommonSetupEvent event) {
        // registerBehavior writes into the dispenser's shared behavior map, so the loop runs in
        // enqueueWork on the main thread rather than on the parallel setup thread.
        event.enqueueWork(() -> {
            for (Item item : BuiltInRegistries.ITEM) {
                // instanceof also matches subclasses of these tool classes, and each matching item
                // gets its own ToolBehavior instance.
                if (item instanceof AxeItem || item instanceof PickaxeItem || item instanceof SwordItem || item instanceof HoeItem) {
                    DispenserBlock.registerBehavior(item, new ToolBehavior());
                }
            }
        });
    }

    private static final class ToolBehavior extends DefaultDispenseItemBehavior {
        @Override
        protected ItemStack execute(final BlockSource source, final ItemStack stack) {
            final ServerLevel level = source.level();
            if (stack.isEmpty()) {
                return stack;
            }

            final Direction direction = source.state().getValue(DispenserBlock.FACING);
            BlockPos target = source.pos();
            // distance 0 to 4 moves the target one to five blocks out; for a dispenser facing
            // north at z=10 the targets are z=9 down to z=5. The loop stops early once the stack
            // breaks and becomes empty.
            for (int distance = 0; distance < 5 && !stack.isEmpty(); distance++) {
                target = target.relative(direction);
                // Reach ends at the first unloaded position, so no chunk is loaded or touched
                // beyond it.
                if (!level.isLoaded(target)) {
                    break;
                }
                if (stack.getItem() instanceof SwordItem) {
                    // Every live entity whose box overlaps the one-block box takes 4 generic
                    // damage. Durability is spent only when hurt reports that the damage landed,
                    // and the loop stops as soon as the sword breaks.
                    for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, new AABB(target), LivingEntity::isAlive)) {
                        if (living.hurt(level.damageSources().generic(), 4.0F)) {
                            damage(stack, level);
                        }
                        if (stack.isEmpty()) {
                            break;
                        }
                    }
                } else if (stack.getItem() instanceof PickaxeItem) {
                    final BlockState state = level.getBlockState(target);
                    // Air, blocks with a negative destroy speed and blocks this pickaxe cannot
                    // harvest are skipped, and the loop moves on to the next position.
                    if (!state.isAir() && state.getDestroySpeed(level, target) >= 0.0F && stack.isCorrectToolForDrops(state)) {
                        // Drops are computed first from the intact state and block entity, using
                        // the tool stack so its enchantments apply. The block is then destroyed
                        // with drops off, which avoids dropping the items twice.
                        Block.dropResources(state, level, target, level.getBlockEntity(target), null, stack);
                        level.destroyBlock(target, false);
                        damage(stack, level);
                    }
                } else if (stack.getItem() instanceof HoeItem hoe) {
                    // The hoe always works on the block right in front of the dispenser and
                    // returns after that one use, so it never reaches further.
                    target = source.pos().relative(direction);
                    if (!level.isLoaded(target)) {
                        break;
                    }

                    // The fake player is shared per level, so its hand item and position are saved
                    // here and restored in finally, even if useOn throws.
                    FakePlayer player = FakePlayerFactory.getMinecraft(level);
                    final ItemStack previousMainHand = player.getMainHandItem();
                    final double previousX = player.getX();
                    final double previousY = player.getY();
                    final double previousZ = player.getZ();
                    try {
                        player.setPos(source.pos().getX() + 0.5, source.pos().getY() + 0.5, source.pos().getZ() + 0.5);
                        // The dispenser's own stack goes into the hand, so durability spent by
                        // useOn comes off the stack that is returned.
                        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                        // The clicked face is the one pointing back at the dispenser. When that
                        // would be DOWN, because the dispenser faces up, UP is used instead.
                        final Direction clicked = direction.getOpposite() == Direction.DOWN ? Direction.UP : direction.getOpposite();
                        final BlockHitResult hitResult = new BlockHitResult(Vec3.atCenterOf(target), clicked, target, false);
                        hoe.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hitResult));
                    } finally {
                        player.setItemInHand(InteractionHand.MAIN_HAND, previousMainHand);
                        player.setPos(previousX, previousY, previousZ);
                    }
                    return stack;
                } else if (stack.getItem() instanceof AxeItem) {
                    final BlockState state = level.getBlockState(target);
                    // On top of the pickaxe checks, the block must carry the axe-mineable tag.
                    if (!state.isAir() && state.is(BlockTags.MINEABLE_WITH_AXE) && !(state.getDestroySpeed(level, target) < 0.0F) && stack.isCorrectToolForDrops(state)) {
                        FakePlayer player = FakePlayerFactory.getMinecraft(level);
                        final boolean previousSneaking = player.isShiftKeyDown();
                        final Pose previousPose = player.getPose();
                        final ItemStack previousMainHand = player.getMainHandItem();
                        final double previousX = player.getX();
                        final double previousY = player.getY();
                        final double previousZ = player.getZ();
                        try {
                            // Before breaking, the fake player is set sneaking and crouching and
                            // placed at the block's center, holding the dispensed stack.
                            player.setShiftKeyDown(true);
                            player.setPose(Pose.CROUCHING);
                            player.setPos(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                            // destroyBlock breaks the block as a player would, with drops and
                            // durability taken from the held stack, so damage() is not called for
                            // the axe.
                            player.gameMode.destroyBlock(target);
                        } finally {
                            player.setItemInHand(InteractionHand.MAIN_HAND, previousMainHand);
                            player.setPose(previousPose);
                            player.setShiftKeyDown(previousSneaking);
                            player.setPos(previousX, previousY, previousZ);
                        }
                    }
                }
            }

            return stack;
        }

        private void damage(final ItemStack stack, final ServerLevel level) {
            // With no player, one point of durability is spent; when the tool breaks the stack
            // shrinks to empty, and the isEmpty checks in execute end the loops.
            stack.hurtAndBreak(1, level, null, ignored -> {});
        }
    }
}
