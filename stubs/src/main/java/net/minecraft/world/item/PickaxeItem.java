// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Item.Properties properties) {
        super(BlockTags.MINEABLE_WITH_PICKAXE, properties);
    }
}
