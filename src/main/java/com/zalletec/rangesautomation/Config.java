/*
 * Declares the NeoForge config: planting toggles and delays, the default Magnet Chest radius, and
 * the insulated-wire signal range. The static block pushes and pops one section at a time, so each
 * value lands in its group, and SPEC is built only after every value has been defined.
 * AutomationEvents reads the planting values with get() and turns delays into ticks by multiplying
 * by 20.
 */
package com.zalletec.rangesautomation;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private Config(){}

    /**
     * Shared by the whole static block; each push must be matched by a pop before build.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue AUTO_PLANT_CROPS;
    public static final ModConfigSpec.BooleanValue AUTO_PLANT_SAPLINGS;
    public static final ModConfigSpec.BooleanValue AUTO_PLANT_NETHER_WART;
    public static final ModConfigSpec.IntValue SAPLING_DELAY_SECONDS;
    public static final ModConfigSpec.IntValue CROP_DELAY_SECONDS;
    public static final ModConfigSpec.IntValue NETHER_WART_DELAY_SECONDS;

    public static final ModConfigSpec.DoubleValue MAGNET_CHEST_RADIUS;
    public static final ModConfigSpec.IntValue WIRE_MAX_DISTANCE;
    public static final ModConfigSpec SPEC;

    static {
        BUILDER.comment(
                "Dropped-item planting controls. Each planting category can be enabled or disabled independently.",
                "All delays are in real-time seconds at 20 server ticks per second.",
                "A delay of 0 plants immediately. The timer starts once a dropped item rests on suitable soil."
        ).push("planting");

        // When this is off, plant returns false for crops, so such items fall through to breeding.
        AUTO_PLANT_CROPS = BUILDER
                .comment("Automatically plant dropped crop seeds/items on suitable farmland.")
                .define("autoPlantCrops", true);
        AUTO_PLANT_SAPLINGS = BUILDER
                .comment("Automatically plant dropped saplings on suitable soil.")
                .define("autoPlantSaplings", true);
        AUTO_PLANT_NETHER_WART = BUILDER
                .comment("Automatically plant dropped nether wart on soul sand.")
                .define("autoPlantNetherWart", true);

        // All three delays default to 5 seconds (100 ticks) and allow 0 to 3600 seconds, which is
        // at most 72000 ticks once multiplied by 20.
        SAPLING_DELAY_SECONDS = BUILDER
                .comment("Time before a dropped sapling plants itself on suitable dirt or grass.")
                .defineInRange("saplingDelaySeconds", 5, 0, 3600);
        CROP_DELAY_SECONDS = BUILDER
                .comment("Time before dropped crop seeds plant available farmland in the surrounding 3x3 area.")
                .defineInRange("cropDelaySeconds", 5, 0, 3600);
        NETHER_WART_DELAY_SECONDS = BUILDER
                .comment("Time before dropped nether wart plants available soul sand in the surrounding 3x3 area.")
                .defineInRange("netherWartDelaySeconds", 5, 0, 3600);

        BUILDER.pop();

        BUILDER.comment("Magnet Chest settings.").push("magnetChest");

        // Allows 1.0 to 32.0 blocks, defaulting to 8.0.
        MAGNET_CHEST_RADIUS = BUILDER
            .comment("Default attraction radius in blocks for newly placed/legacy Magnet Chests. Each chest can override this value in its own UI. Dropped items fly toward the chest and are stored only when they reach it. Redstone power pauses attraction.")
            .defineInRange("radius", 8.0, 1.0, 32.0);

        BUILDER.pop();

        BUILDER.comment("Insulated wiring settings.",
                "Signals keep their original vanilla strength instead of losing one level per wire block.").push("wiring");

        // Allows 16 to 1024 blocks, defaulting to 64.
        WIRE_MAX_DISTANCE = BUILDER
                .comment("Maximum number of insulated-wire/junction/router blocks a signal can travel from a redstone source. Vanilla dust normally fades after 15 blocks.")
                .defineInRange("maxSignalDistance", 64, 16, 1024);

        BUILDER.pop();

        // Built last, so the spec holds every value defined above.
        SPEC = BUILDER.build();
    }
}
