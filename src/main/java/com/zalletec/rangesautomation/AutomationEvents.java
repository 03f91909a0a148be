/*
 * Runs item automation on the server after each tick, after first advancing PulseScheduler. On
 * every fifth game tick of a level, it snapshots the living dropped items and walks each one
 * through a fixed order of steps: sinking it through a solid block into a hopper, auto-crafting on
 * a non-lifter filter beneath it, then bone-mealing, planting or animal breeding once it rests on
 * the ground. A second pass over the same snapshot lets the nearest lifter filter above an item
 * raise it. Planting timers, breeding cooldowns and the crafter origin tag live in entity
 * persistent data, so they are kept per entity.
 */
package com.zalletec.rangesautomation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class AutomationEvents {
    /**
     * Persistent-data keys for the planting timer: the tick it started, the soil position packed
     * with asLong, and the plant kind. plantingDelayElapsed restarts the timer whenever the soil
     * or kind no longer matches.
     */
    private static final String PLANT_TIMER_START = "rangesautomation:plant_timer_start";
    private static final String PLANT_TIMER_SOIL = "rangesautomation:plant_timer_soil";
    private static final String PLANT_TIMER_KIND = "rangesautomation:plant_timer_kind";

    /**
     * Key holding the game tick from which this code may pair the animal again; a missing key
     * reads as 0.
     */
    private static final String NEXT_AUTOMATED_BREED_TICK = "rangesautomation:next_automated_breed_tick";

    /**
     * 6000 ticks is 300 seconds at 20 ticks per second, so an animal bred here waits five minutes
     * before this code pairs it again.
     */
    private static final long AUTOMATED_BREED_COOLDOWN_TICKS = 6000L;

    @SubscribeEvent
    public void afterServerTick(ServerTickEvent.Post event) {
        // Runs before the five-tick gate below, so the scheduler advances on every server tick.
        PulseScheduler.tick(event.getServer());
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Each level is gated by its own game time, so at 20 ticks per second items are
            // handled four times a second.
            if (level.getGameTime() % 5L != 0L) continue;
            // Collecting first means entities spawned during this pass by crafting or lifting are
            // not visited until the next pass, and the entity iteration is not changed while it
            // runs.
            List<ItemEntity> items = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof ItemEntity item && item.isAlive() && !item.getItem().isEmpty()) {
                    items.add(item);
                }
            }
            for (ItemEntity item : items) {
                // An earlier item's crafting may already have consumed or discarded this one.
                if (!item.isAlive()) continue;
                ItemStack stack = item.getItem();
                if (stack.isEmpty()) continue;
                pullIntoHopperThroughSolidBlock(level, item);
                // The hopper step can absorb the whole stack, and then nothing else may act on
                // this item.
                if (!item.isAlive() || item.getItem().isEmpty()) continue;
                // Probing 0.08 below the bounding box bottom finds the block the item rests on.
                // For example, minY 65.0 probes 64.92, which is block y 64.
                BlockPos ground = BlockPos.containing(item.getX(), item.getBoundingBox().minY - 0.08, item.getZ());
                BlockPos plantPos = ground.above();
                if (level.isLoaded(ground) && level.getBlockEntity(ground) instanceof FilterBlockEntity filter && !filter.isLifter()) {
                    // Crafting runs only while the filter is unpowered and the item's bottom lies
                    // 0.7 to 1.5 above the filter's base, which covers an item resting on top of
                    // it.
                    if (!level.hasNeighborSignal(ground) && item.getBoundingBox().minY >= ground.getY() + 0.7 && item.getBoundingBox().minY <= ground.getY() + 1.5) {
                        craft(level, ground, filter);
                    }
                }
                // Airborne items lose their planting timer, so the delay restarts each time an
                // item lands.
                if (!item.isAlive() || !item.onGround()) {
                    if (item.isAlive()) {
                        resetPlantTimer(item);
                    }
                    continue;
                }
                // Bone meal only fertilizes. Carrots try breeding first, and skip planting when
                // breed returns true, which also happens when a pig is near but no pair is ready.
                // Other items try planting, and breeding only when plant reports that the item was
                // not claimed.
                if (item.getItem().is(Items.BONE_MEAL)) {
                    fertilize(level, item, plantPos, ground);
                } else if (!(item.getItem().is(Items.CARROT) && breed(level, item))) {
                    if (!plant(level, item, plantPos, ground)) {
                        breed(level, item);
                    }
                }
            }
            // Searches 1 to 3 blocks above the item's block and stops at the nearest lifter. A
            // powered lifter stops the search without lifting, so a lifter higher up is never
            // reached.
            for (ItemEntity item : items) {
                if (!item.isAlive()) continue;
                BlockPos p = item.blockPosition();
                for (int up = 1; up <= 3; ++up) {
                    BlockPos machine = p.above(up);
                    if (!level.isLoaded(machine) || !(level.getBlockEntity(machine) instanceof FilterBlockEntity filter) || !filter.isLifter()) continue;
                    if (!level.hasNeighborSignal(machine)) {
                        lift(level, machine, filter, item);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hands an item resting on a full-collision block to an enabled hopper or sorting hopper
     * directly beneath that block, as though the block were not there.
     */
    private static void pullIntoHopperThroughSolidBlock(ServerLevel level, ItemEntity item) {
        if (!item.isAlive() || item.getItem().isEmpty()) return;
        BlockPos barrierPos = item.blockPosition().below();
        BlockPos hopperPos = barrierPos.below();
        if (!level.isLoaded(barrierPos) || !level.isLoaded(hopperPos)) return;
        BlockState barrier = level.getBlockState(barrierPos);
        if (!barrier.isCollisionShapeFullBlock(level, barrierPos)) return;
        BlockState hopperState = level.getBlockState(hopperPos);
        BlockEntity hopperEntity = level.getBlockEntity(hopperPos);
        if (!(hopperEntity instanceof HopperBlockEntity) && !(hopperEntity instanceof SortingHopperBlockEntity)) return;
        // Hoppers with ENABLED false, which vanilla sets when redstone powers them, are skipped.
        if (!hopperState.hasProperty(HopperBlock.ENABLED) || !hopperState.getValue(HopperBlock.ENABLED)) return;
        if (item.getX() < hopperPos.getX() || item.getX() >= hopperPos.getX() + 1.0 || item.getZ() < hopperPos.getZ() || item.getZ() >= hopperPos.getZ() + 1.0) return;
        // Sorting hoppers apply their own acceptance; vanilla hoppers take what fits through
        // HopperBlockEntity.addItem.
        if (hopperEntity instanceof SortingHopperBlockEntity sorter) {
            sorter.acceptItemEntity(item);
        } else if (hopperEntity instanceof HopperBlockEntity hopper) {
            HopperBlockEntity.addItem(hopper, item);
        }
    }

    /**
     * Shrinks the entity's own stack in place. It discards the entity once the stack is empty, and
     * otherwise writes the stack back with setItem.
     */
    private static void consume(ItemEntity entity, int count) {
        ItemStack stack = entity.getItem();
        stack.shrink(count);
        if (stack.isEmpty()) entity.discard(); else entity.setItem(stack);
    }

    /**
     * Clearing all three keys makes the next plantingDelayElapsed call start a fresh timer.
     */
    private static void resetPlantTimer(ItemEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        tag.remove(PLANT_TIMER_START);
        tag.remove(PLANT_TIMER_SOIL);
        tag.remove(PLANT_TIMER_KIND);
    }

    /**
     * The timer restarts when no start is stored, when the soil or kind changed, or when the start
     * lies in the future. For example, with 5 seconds (100 ticks) and a start at tick 1000, this
     * returns true from tick 1100. A delay of 0 is true at once.
     */
    private static boolean plantingDelayElapsed(ServerLevel level, ItemEntity entity, BlockPos soil, String kind, int seconds) {
        CompoundTag tag = entity.getPersistentData();
        long now = level.getGameTime();
        if (!tag.contains(PLANT_TIMER_START) || tag.getLong(PLANT_TIMER_SOIL) != soil.asLong() || !kind.equals(tag.getString(PLANT_TIMER_KIND)) || tag.getLong(PLANT_TIMER_START) > now) {
            tag.putLong(PLANT_TIMER_START, now);
            tag.putLong(PLANT_TIMER_SOIL, soil.asLong());
            tag.putString(PLANT_TIMER_KIND, kind);
        }
        return now - tag.getLong(PLANT_TIMER_START) >= seconds * 20L;
    }

    /**
     * Returns true when the item is a plantable kind on suitable soil, whether it is still waiting
     * or has planted, so the caller does not try breeding. In every false case the timer is
     * cleared first.
     */
    private static boolean plant(ServerLevel level, ItemEntity entity, BlockPos anchor, BlockPos soil) {
        ItemStack stack = entity.getItem();
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            resetPlantTimer(entity);
            return false;
        }
        Block block = blockItem.getBlock();
        if (!level.isLoaded(soil) || !level.isLoaded(anchor)) {
            resetPlantTimer(entity);
            return false;
        }
        // A sapling plants only the single spot at anchor, and uses one item.
        if (block instanceof SaplingBlock) {
            if (!Config.AUTO_PLANT_SAPLINGS.get()) {
                resetPlantTimer(entity);
                return false;
            }
            BlockState state = block.defaultBlockState();
            if (!canPlant(level, anchor, soil, state)) {
                resetPlantTimer(entity);
                return false;
            }
            if (plantingDelayElapsed(level, entity, soil, "sapling", Config.SAPLING_DELAY_SECONDS.get())) {
                level.setBlockAndUpdate(anchor, state);
                consume(entity, 1);
                // Any saplings left over start a new delay before the next one plants.
                if (entity.isAlive()) resetPlantTimer(entity);
            }
            return true;
        }
        boolean nether = block instanceof NetherWartBlock;
        if (!(block instanceof CropBlock) && !nether) {
            resetPlantTimer(entity);
            return false;
        }
        if (nether ? !Config.AUTO_PLANT_NETHER_WART.get() : !Config.AUTO_PLANT_CROPS.get()) {
            resetPlantTimer(entity);
            return false;
        }
        // Only the block under the item is checked here. Nether wart needs soul sand and crops
        // need farmland; each spot in the 3x3 area is checked again through canPlant.
        if (nether ? !level.getBlockState(soil).is(Blocks.SOUL_SAND) : !(level.getBlockState(soil).getBlock() instanceof FarmBlock)) {
            resetPlantTimer(entity);
            return false;
        }
        String kind = nether ? "nether_wart" : "crop";
        int delay = nether ? Config.NETHER_WART_DELAY_SECONDS.get() : Config.CROP_DELAY_SECONDS.get();
        // Still waiting counts as handled.
        if (!plantingDelayElapsed(level, entity, soil, kind, delay)) return true;
        boolean planted = false;
        // Fills the 3x3 area around anchor at the same height, one item per spot, and stops when
        // the stack runs out. For example, 4 seeds over 9 free farmland spots plant 4 spots and
        // discard the entity.
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                if (!entity.isAlive() || entity.getItem().isEmpty()) return true;
                BlockPos place = anchor.offset(dx, 0, dz);
                BlockState state = block.defaultBlockState();
                if (canPlant(level, place, place.below(), state)) {
                    level.setBlockAndUpdate(place, state);
                    consume(entity, 1);
                    planted = true;
                }
            }
        }
        // When nothing could be planted the elapsed timer stays, so a later pass plants at once
        // when space frees up.
        if (planted && entity.isAlive()) resetPlantTimer(entity);
        return true;
    }

    /**
     * Both positions must be loaded, the target block replaceable, and the new state must pass its
     * own survival rule at p. The soil argument is used only for the load check.
     */
    private static boolean canPlant(ServerLevel level, BlockPos p, BlockPos soil, BlockState state) {
        return level.isLoaded(p) && level.isLoaded(soil) && level.getBlockState(p).canBeReplaced() && state.canSurvive(level, p);
    }

    /**
     * Targets the block the item occupies if it accepts bone meal, otherwise the block under it.
     * No player is passed, and the entity is updated only when bone meal was applied and the count
     * dropped.
     */
    private static void fertilize(ServerLevel level, ItemEntity entity, BlockPos plant, BlockPos below) {
        ItemStack stack = entity.getItem();
        if (stack.isEmpty()) return;
        BlockPos target = level.getBlockState(plant).getBlock() instanceof BonemealableBlock ? plant : below;
        if (!(level.getBlockState(target).getBlock() instanceof BonemealableBlock)) return;
        int before = stack.getCount();
        if (BoneMealItem.applyBonemeal(stack, level, target, null) && stack.getCount() < before) {
            if (stack.isEmpty()) entity.discard(); else entity.setItem(stack);
        }
    }

    /**
     * A stored tick more than one cooldown ahead cannot come from this code, which may happen if
     * the game time moved backwards, so it is treated as expired. A missing key reads as 0, which
     * counts as ready. Only an adult off the game's own breeding cooldown (age 0) is ready, as
     * the game clears love from any other.
     */
    private static boolean readyForAutomatedBreeding(Animal animal, long now) {
        long next = animal.getPersistentData().getLong(NEXT_AUTOMATED_BREED_TICK);
        return animal.getAge() == 0 && animal.canFallInLove() && (now >= next || next - now > AUTOMATED_BREED_COOLDOWN_TICKS);
    }

    /**
     * Looks for animals within 3 blocks of the item that take it as food, and pairs the first two
     * of the same type within 6 blocks (36 squared) that are both ready. It sets both in love
     * without a player, stamps their cooldown and uses one item. It returns true after breeding,
     * or for carrots whenever a pig is near.
     */
    private static boolean breed(ServerLevel level, ItemEntity food) {
        ItemStack stack = food.getItem();
        if (stack.isEmpty()) return false;
        List<Animal> animals = level.getEntitiesOfClass(Animal.class, food.getBoundingBox().inflate(3.0), a -> a.isAlive() && a.isFood(stack));
        boolean pigFeed = stack.is(Items.CARROT) && animals.stream().anyMatch(a -> a instanceof Pig);
        long now = level.getGameTime();
        for (int i = 0; i < animals.size(); ++i) {
            for (int j = i + 1; j < animals.size(); ++j) {
                Animal a = animals.get(i), b = animals.get(j);
                if (a.getType() != b.getType() || a.distanceToSqr(b) > 36.0) continue;
                if (!readyForAutomatedBreeding(a, now) || !readyForAutomatedBreeding(b, now)) continue;
                a.setInLove(null);
                b.setInLove(null);
                a.getPersistentData().putLong(NEXT_AUTOMATED_BREED_TICK, now + AUTOMATED_BREED_COOLDOWN_TICKS);
                b.getPersistentData().putLong(NEXT_AUTOMATED_BREED_TICK, now + AUTOMATED_BREED_COOLDOWN_TICKS);
                consume(food, 1);
                return true;
            }
        }
        return pigFeed;
    }

    /**
     * Moves an item that matches the filter sample (an empty sample takes anything) and lies from
     * 2.5 below the machine's base up to level with it, within 0.85 of its centre on X and Z. The
     * item goes into a container directly above, inserted from below, or else it is respawned
     * above when that block has no collision shape.
     */
    private static void lift(ServerLevel level, BlockPos machine, FilterBlockEntity filter, ItemEntity entity) {
        if (!entity.isAlive()) return;
        ItemStack incoming = entity.getItem();
        ItemStack sample = filter.getItem(0);
        if (!sample.isEmpty() && !ItemStack.isSameItemSameComponents(incoming, sample)) return;
        if (entity.getY() > machine.getY() || entity.getY() < machine.getY() - 2.5) return;
        if (Math.abs(entity.getX() - (machine.getX() + 0.5)) > 0.85 || Math.abs(entity.getZ() - (machine.getZ() + 0.5)) > 0.85) return;
        ItemStack remain = incoming.copy();
        BlockPos destination = machine.above();
        BlockEntity above = level.getBlockEntity(destination);
        if (above instanceof Container container) {
            remain = HopperBlockEntity.addItem(null, container, remain, Direction.DOWN);
        } else if (level.getBlockState(destination).getCollisionShape(level, destination).isEmpty()) {
            // The copy appears 1.25 above the base with a small upward push, and keeps the origin
            // tag so a crafter still ignores its own output after a lift.
            ItemEntity moved = new ItemEntity(level, machine.getX() + 0.5, machine.getY() + 1.25, machine.getZ() + 0.5, remain.copy());
            moved.setDeltaMovement(0.0, 0.12, 0.0);
            moved.setPickUpDelay(10);
            if (entity.getPersistentData().contains("rangesautomation:origin"))
                moved.getPersistentData().putLong("rangesautomation:origin", entity.getPersistentData().getLong("rangesautomation:origin"));
            // If the spawn fails, remain stays full and nothing is taken from the source.
            if (level.addFreshEntity(moved)) remain = ItemStack.EMPTY;
        }
        // Only the amount actually moved is taken. For example, 64 incoming with 24 left over
        // after insertion consumes 40.
        if (remain.getCount() != incoming.getCount()) consume(entity, incoming.getCount() - remain.getCount());
    }

    /**
     * Takes the target result from filter slot 0 and gathers items in the column 1 to 2.3 above
     * the filter, leaving out items this filter dropped. It tries crafting recipes that fit 3x3,
     * are not special, and show the target as their result. The first recipe that assembles the
     * target is crafted once, and the method returns.
     */
    private static void craft(ServerLevel level, BlockPos pos, FilterBlockEntity filter) {
        ItemStack target = filter.getItem(0);
        if (target.isEmpty()) return;
        AABB area = new AABB(pos.getX(), pos.getY() + 1, pos.getZ(), pos.getX() + 1, pos.getY() + 2.3, pos.getZ() + 1);
        List<ItemEntity> supplied = level.getEntitiesOfClass(ItemEntity.class, area,
                e -> e.isAlive() && !e.getItem().isEmpty() && (!e.getPersistentData().contains("rangesautomation:origin") || e.getPersistentData().getLong("rangesautomation:origin") != pos.asLong()));
        if (supplied.isEmpty()) return;
        for (RecipeHolder<CraftingRecipe> holder : level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
            CraftingRecipe recipe = holder.value();
            if (recipe.isSpecial() || !recipe.canCraftInDimensions(3, 3)) continue;
            ItemStack advertised = recipe.getResultItem(level.registryAccess());
            if (advertised.isEmpty() || !ItemStack.isSameItemSameComponents(advertised, target)) continue;
            NonNullList<Ingredient> ingredients = recipe.getIngredients();
            if (ingredients.isEmpty()) continue;
            // Shapeless recipes are laid out three wide. For example, ingredient 4 lands at x 1, y
            // 1; in a shaped recipe of width 2, ingredient 3 also lands at x 1, y 1.
            int width = recipe instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
            int height = recipe instanceof ShapedRecipe shaped ? shaped.getHeight() : 3;
            ItemStack[] grid = new ItemStack[9];
            Arrays.fill(grid, ItemStack.EMPTY);
            Map<ItemEntity, Integer> allocated = new HashMap<>();
            boolean valid = true;
            for (int i = 0; i < ingredients.size(); ++i) {
                Ingredient ingredient = ingredients.get(i);
                if (ingredient.isEmpty()) continue;
                int x = i % width, y = i / width;
                if (y >= height || y >= 3 || x >= 3) { valid = false; break; }
                ItemEntity matched = null;
                for (ItemEntity candidate : supplied) {
                    // The allocated count keeps an entity from being used more times than its
                    // stack holds. Matching is first-fit, so when an earlier ingredient takes
                    // items a later one needed, the recipe is skipped.
                    if (candidate.getItem().getCount() > allocated.getOrDefault(candidate, 0) && ingredient.test(candidate.getItem())) {
                        matched = candidate;
                        break;
                    }
                }
                if (matched == null) { valid = false; break; }
                allocated.merge(matched, 1, Integer::sum);
                // The grid is always row-major with 3 columns, whatever the recipe width, to match
                // the 3x3 CraftingInput below.
                grid[x + y * 3] = matched.getItem().copyWithCount(1);
            }
            if (!valid) continue;
            var input = CraftingInput.of(3, 3, Arrays.asList(grid));
            // The recipe's own matching and the assembled result are checked again, because the
            // advertised result may differ in components from what is actually crafted.
            if (!recipe.matches(input, level)) continue;
            ItemStack output = recipe.assemble(input, level.registryAccess());
            if (output.isEmpty() || !ItemStack.isSameItemSameComponents(output, target)) continue;
            // Remainders are computed from the grid before any supplied item is consumed.
            NonNullList<ItemStack> remains = recipe.getRemainingItems(input);
            BlockEntity blockAbove = level.getBlockEntity(pos.above());
            // Output goes into a container above the filter when one is there; whatever does not
            // fit is dropped.
            if (blockAbove instanceof Container container) {
                ItemStack overflow = HopperBlockEntity.addItem(null, container, output.copy(), Direction.DOWN);
                if (!overflow.isEmpty()) {
                    dropOutput(level, pos, overflow);
                }
            } else {
                dropOutput(level, pos, output);
            }
            // Ingredients are used up only after the output is placed, one item for each grid slot
            // they filled.
            for (var entry : allocated.entrySet()) consume(entry.getKey(), entry.getValue());
            for (ItemStack leftover : remains) if (!leftover.isEmpty()) dropOutput(level, pos, leftover);
            return;
        }
    }

    /**
     * Drops the stack above the machine, tagged with the machine's position so craft at that
     * position ignores it. The upward push and 15-tick pickup delay apply to the new entity.
     */
    private static void dropOutput(ServerLevel level, BlockPos machine, ItemStack stack) {
        ItemEntity drop = new ItemEntity(level, machine.getX() + 0.5, machine.getY() + 1.3, machine.getZ() + 0.5, stack.copy());
        drop.getPersistentData().putLong("rangesautomation:origin", machine.asLong());
        drop.setDeltaMovement(0.0, 0.12, 0.0);
        drop.setPickUpDelay(15);
        level.addFreshEntity(drop);
    }
}
