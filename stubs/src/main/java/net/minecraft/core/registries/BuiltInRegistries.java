// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>();
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>();
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>();
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>();
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>();

    /** The registry behind each key, for the loader's RegisterEvent. */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = Map.of(
            Registries.BLOCK, BLOCK,
            Registries.ITEM, ITEM,
            Registries.BLOCK_ENTITY_TYPE, BLOCK_ENTITY_TYPE,
            Registries.MENU, MENU,
            Registries.CREATIVE_MODE_TAB, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {}
}
