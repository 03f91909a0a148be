package com.zalletec.rangesautomation;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Insulated wire. WiringNetwork joins two wires only when their colours match, so wires of
 * different colours can run side by side.
 */
public final class WireBlock extends UniversalJunctionBlock {
    /**
     * Null until withColor runs. The field cannot be final because it is set after construction.
     */
    private DyeColor color;

    public WireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // Set once at registration, where the colour is chained onto the new block.
    public WireBlock withColor(DyeColor color) {
        this.color = color;
        return this;
    }

    public DyeColor getColor() {
        return color;
    }
}
