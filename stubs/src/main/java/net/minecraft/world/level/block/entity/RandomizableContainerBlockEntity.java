// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A container that may be filled from a loot table; the stand-in has no loot tables, so none is ever set. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected boolean tryLoadLootTable(CompoundTag tag) {
        return false;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        return false;
    }
}
