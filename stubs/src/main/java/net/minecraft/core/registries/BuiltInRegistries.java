// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only five registries, never frozen, so values register at any time, while the game's holds every
 * built-in registry and freezes them after bootstrap.
 */
public final class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>();
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>();
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>();
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>();
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>();

    /** The registry behind each key, in the order the loader fills them. */
    public static final Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    static {
        REGISTRIES.put(Registries.BLOCK, BLOCK);
        REGISTRIES.put(Registries.ITEM, ITEM);
        REGISTRIES.put(Registries.BLOCK_ENTITY_TYPE, BLOCK_ENTITY_TYPE);
        REGISTRIES.put(Registries.MENU, MENU);
        REGISTRIES.put(Registries.CREATIVE_MODE_TAB, CREATIVE_MODE_TAB);
    }

    private BuiltInRegistries() {}
}
