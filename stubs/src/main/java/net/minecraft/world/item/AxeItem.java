// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(Item.Properties properties) {
        super(BlockTags.MINEABLE_WITH_AXE, properties);
    }
}
