// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The vanilla blocks the mod's jobs meet, with their tags bound. */
public final class Blocks {
    /**
     * A plain Block here, not the game's AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().air().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F)));
    /**
     * A plain Block here, not the game's LiquidBlock, so nothing makes it flow.
     */
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().replaceable().strength(100.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.of().strength(3.0F, 4.8F).requiresCorrectToolForDrops()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.of().strength(3.5F).requiresCorrectToolForDrops()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak()));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().noCollission().instabreak()));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(Properties.of().noCollission().instabreak()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of().noCollission().instabreak()));

    static {
        // Each tag holds only the blocks bound here; the game fills tags from data packs, where
        // the crops tag also holds potatoes and beetroots.
        BlockTags.MINEABLE_WITH_AXE.bind(OAK_LOG, OAK_PLANKS, CHEST);
        BlockTags.MINEABLE_WITH_PICKAXE.bind(STONE, COBBLESTONE, HOPPER, DISPENSER, REDSTONE_BLOCK);
        BlockTags.CROPS.bind(WHEAT, CARROTS);
    }

    private Blocks() {}

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
