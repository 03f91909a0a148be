/*
 * Declares the mod's blocks, items, block entity types, menu types and creative tab as deferred
 * holders, which resolve only after their register has been attached to the mod event bus and the
 * registry event has run. Static field initializers and static blocks run in textual order, so
 * each block holder exists before the item that wraps it, and the wire map is filled before
 * WIRE_ITEMS reads it. The loader calls the constructor with the mod bus; it registers the common
 * config, attaches the five registers, and hooks up the event classes. Suppliers passed to
 * register run later, during registration, which is why they may call get() on other holders.
 */
package com.zalletec.rangesautomation;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(RangesAutomation.MODID)
public final class RangesAutomation {
    public static final String MODID = "rangesautomation";

    /**
     * Block and item registers are the specialised NeoForge variants, giving
     * DeferredBlock/DeferredItem holders and registerSimpleBlockItem.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    /**
     * The remaining registers are generic ones keyed by the vanilla registry key they feed.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE,
            MODID
    );
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
            Registries.MENU,
            MODID
    );
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            MODID
    );

    /**
     * CRAFTER and LIFTER are both FilterBlock instances that differ only in the boolean argument
     * (false here, true for LIFTER), and both are valid blocks for the single FILTER_ENTITY type.
     */
    public static final DeferredBlock<Block> CRAFTER = BLOCKS.register(
            "automation_crafter",
            () -> new FilterBlock(
                    BlockBehaviour.Properties.of().strength(3.5F).requiresCorrectToolForDrops(),
                    false
            )
    );
    public static final DeferredBlock<Block> LIFTER = BLOCKS.register(
            "lifter",
            () -> new FilterBlock(
                    BlockBehaviour.Properties.of().strength(3.5F).requiresCorrectToolForDrops(),
                    true
            )
    );
    /**
     * noOcclusion stops the gate's shape from hiding neighbouring faces or blocking light; the two
     * gates differ only in the boolean argument.
     */
    public static final DeferredBlock<Block> ADULT_GATE = BLOCKS.register(
            "adult_animal_gate",
            () -> new AnimalGateBlock(
                    BlockBehaviour.Properties.of().strength(2.0F).noOcclusion(),
                    false
            )
    );
    public static final DeferredBlock<Block> BABY_GATE = BLOCKS.register(
            "baby_animal_gate",
            () -> new AnimalGateBlock(
                    BlockBehaviour.Properties.of().strength(2.0F).noOcclusion(),
                    true
            )
    );
    public static final DeferredBlock<PulseBlock> PULSE_BLOCK = BLOCKS.register(
            "pulse_block",
            () -> new PulseBlock(BlockBehaviour.Properties.of().strength(3.5F).requiresCorrectToolForDrops())
    );
    /**
     * isRedstoneConductor returning false keeps this block from acting as a solid block that
     * passes redstone power on to its neighbours; the same setting recurs on the other
     * redstone-facing blocks below.
     */
    public static final DeferredBlock<AutoDropperBlock> AUTO_DROPPER = BLOCKS.register(
            "auto_dropper",
            () -> new AutoDropperBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .isRedstoneConductor((state, level, pos) -> false))
    );
    public static final DeferredBlock<MagnetChestBlock> MAGNET_CHEST = BLOCKS.register(
            "magnet_chest",
            () -> new MagnetChestBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .isRedstoneConductor((state, level, pos) -> false))
    );
    public static final DeferredBlock<SortingHopperBlock> SORTING_HOPPER = BLOCKS.register(
            "sorting_hopper",
            () -> new SortingHopperBlock(BlockBehaviour.Properties.of()
                    .strength(3.0F)
                    .requiresCorrectToolForDrops()
                    .isRedstoneConductor((state, level, pos) -> false))
    );
    /**
     * The light function reads POWERED from each state, so the block's state definition must
     * include that property or getValue throws; powered states give light 5, others 0.
     */
    public static final DeferredBlock<PulseSequencerBlock> PULSE_SEQUENCER = BLOCKS.register(
            "pulse_sequencer",
            () -> new PulseSequencerBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(PulseSequencerBlock.POWERED) ? 5 : 0))
    );
    public static final DeferredBlock<ScheduledRedstoneBlock> SCHEDULED_REDSTONE = BLOCKS.register(
            "scheduled_redstone",
            () -> new ScheduledRedstoneBlock(BlockBehaviour.Properties.of().strength(3.5F).requiresCorrectToolForDrops())
    );
    /**
     * Same pattern as the sequencer, but a powered switch emits light 7.
     */
    public static final DeferredBlock<ToggleSwitchBlock> T_SWITCH = BLOCKS.register(
            "t_switch",
            () -> new ToggleSwitchBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(ToggleSwitchBlock.POWERED) ? 7 : 0))
    );
    /**
     * EnumMap keyed by dye colour; iteration follows DyeColor declaration order, which the
     * creative tab relies on for its wire ordering.
     */
    public static final Map<DyeColor, DeferredBlock<WireBlock>> WIRES = new EnumMap<>(DyeColor.class);

    static {
        // Each pass registers an id like "red_insulated_wire"; the enhanced-for variable is a
        // fresh variable per iteration, so each supplier lambda captures its own colour.
        for (DyeColor color : DyeColor.values()) {
            WIRES.put(
                    color,
                    BLOCKS.register(
                            color.getName() + "_insulated_wire",
                            () -> new WireBlock(BlockBehaviour.Properties.of()
                                    .strength(1.8F)
                                    .requiresCorrectToolForDrops()
                                    .isRedstoneConductor((state, level, pos) -> false)
                                    .lightLevel(state -> state.getValue(WireBlock.POWER) > 0 ? 3 : 0))
                                    .withColor(color)
                    )
            );
        }
    }

    public static final DeferredBlock<UniversalJunctionBlock> UNIVERSAL_JUNCTION = BLOCKS.register(
            "universal_junction",
            () -> new UniversalJunctionBlock(BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .requiresCorrectToolForDrops()
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(state -> state.getValue(UniversalJunctionBlock.POWER) > 0 ? 4 : 0))
    );
    public static final DeferredBlock<WireRouterBlock> WIRE_ROUTER = BLOCKS.register(
            "wire_router",
            () -> new WireRouterBlock(BlockBehaviour.Properties.of()
                    .strength(3.0F)
                    .requiresCorrectToolForDrops()
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(state -> state.getValue(WireRouterBlock.POWER) > 0 ? 4 : 0))
    );
    public static final DeferredBlock<SmartDirtBlock> SMART_DIRT = BLOCKS.register(
            "smart_dirt",
            () -> new SmartDirtBlock(BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL))
    );
    /**
     * randomTicks enables random block ticks for this block; the light function requires a POWERED
     * property and gives 3 when it is true.
     */
    public static final DeferredBlock<SmartFarmlandBlock> SMART_FARMLAND = BLOCKS.register(
            "smart_farmland",
            () -> new SmartFarmlandBlock(BlockBehaviour.Properties.of()
                    .strength(0.6F)
                    .sound(SoundType.GRAVEL)
                    .randomTicks()
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(state -> state.getValue(SmartFarmlandBlock.POWERED) ? 3 : 0))
    );

    /**
     * Returns the resolved wire block for a colour, or null when the map has no holder, which for
     * this fully filled EnumMap happens only for a null colour; calling it before block
     * registration fails in holder.get().
     */
    public static Block wireBlock(DyeColor color) {
        DeferredBlock<WireBlock> holder = WIRES.get(color);
        return holder == null ? null : holder.get();
    }

    /**
     * registerSimpleBlockItem creates a plain block item under the same id as its block.
     */
    public static final DeferredItem<?> CRAFTER_ITEM = ITEMS.registerSimpleBlockItem(CRAFTER);
    public static final DeferredItem<?> LIFTER_ITEM = ITEMS.registerSimpleBlockItem(LIFTER);
    public static final DeferredItem<?> ADULT_GATE_ITEM = ITEMS.registerSimpleBlockItem(ADULT_GATE);
    public static final DeferredItem<?> BABY_GATE_ITEM = ITEMS.registerSimpleBlockItem(BABY_GATE);
    public static final DeferredItem<?> PULSE_BLOCK_ITEM = ITEMS.registerSimpleBlockItem(PULSE_BLOCK);
    public static final DeferredItem<?> AUTO_DROPPER_ITEM = ITEMS.registerSimpleBlockItem(AUTO_DROPPER);
    public static final DeferredItem<?> MAGNET_CHEST_ITEM = ITEMS.registerSimpleBlockItem(MAGNET_CHEST);
    public static final DeferredItem<?> SORTING_HOPPER_ITEM = ITEMS.registerSimpleBlockItem(SORTING_HOPPER);
    public static final DeferredItem<?> PULSE_SEQUENCER_ITEM = ITEMS.registerSimpleBlockItem(PULSE_SEQUENCER);
    public static final DeferredItem<?> SCHEDULED_REDSTONE_ITEM = ITEMS.registerSimpleBlockItem(SCHEDULED_REDSTONE);
    public static final DeferredItem<?> T_SWITCH_ITEM = ITEMS.registerSimpleBlockItem(T_SWITCH);
    /**
     * Filled by the static block below, which must stay after the WIRES static block because it
     * reads WIRES.get(color) for every colour.
     */
    public static final Map<DyeColor, DeferredItem<?>> WIRE_ITEMS = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor color : DyeColor.values()) {
            WIRE_ITEMS.put(color, ITEMS.registerSimpleBlockItem(WIRES.get(color)));
        }
    }

    public static final DeferredItem<?> UNIVERSAL_JUNCTION_ITEM = ITEMS.registerSimpleBlockItem(UNIVERSAL_JUNCTION);
    public static final DeferredItem<?> WIRE_ROUTER_ITEM = ITEMS.registerSimpleBlockItem(WIRE_ROUTER);
    public static final DeferredItem<?> SMART_DIRT_ITEM = ITEMS.registerSimpleBlockItem(SMART_DIRT);

    /**
     * The supplier calls CRAFTER.get() and LIFTER.get(), so it relies on blocks being registered
     * before block entity types; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FilterBlockEntity>> FILTER_ENTITY =
            BLOCK_ENTITIES.register(
                    "filter",
                    () -> BlockEntityType.Builder.of(FilterBlockEntity::new, CRAFTER.get(), LIFTER.get()).build(null)
            );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ScheduledRedstoneBlockEntity>>
            SCHEDULED_REDSTONE_ENTITY = BLOCK_ENTITIES.register(
            "scheduled_redstone",
            () -> BlockEntityType.Builder.of(ScheduledRedstoneBlockEntity::new, SCHEDULED_REDSTONE.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PulseBlockEntity>> PULSE_ENTITY =
            BLOCK_ENTITIES.register(
                    "pulse_block",
                    () -> BlockEntityType.Builder.of(PulseBlockEntity::new, PULSE_BLOCK.get()).build(null)
            );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AutoDropperBlockEntity>>
            AUTO_DROPPER_ENTITY = BLOCK_ENTITIES.register(
            "auto_dropper",
            () -> BlockEntityType.Builder.of(AutoDropperBlockEntity::new, AUTO_DROPPER.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MagnetChestBlockEntity>>
            MAGNET_CHEST_ENTITY = BLOCK_ENTITIES.register(
            "magnet_chest",
            () -> BlockEntityType.Builder.of(MagnetChestBlockEntity::new, MAGNET_CHEST.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SortingHopperBlockEntity>>
            SORTING_HOPPER_ENTITY = BLOCK_ENTITIES.register(
            "sorting_hopper",
            () -> BlockEntityType.Builder.of(SortingHopperBlockEntity::new, SORTING_HOPPER.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PulseSequencerBlockEntity>>
            PULSE_SEQUENCER_ENTITY = BLOCK_ENTITIES.register(
            "pulse_sequencer",
            () -> BlockEntityType.Builder.of(PulseSequencerBlockEntity::new, PULSE_SEQUENCER.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WireRouterBlockEntity>>
            WIRE_ROUTER_ENTITY = BLOCK_ENTITIES.register(
            "wire_router",
            () -> BlockEntityType.Builder.of(WireRouterBlockEntity::new, WIRE_ROUTER.get()).build(null)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SmartFarmlandBlockEntity>>
            SMART_FARMLAND_ENTITY = BLOCK_ENTITIES.register(
            "smart_farmland",
            () -> BlockEntityType.Builder.of(SmartFarmlandBlockEntity::new, SMART_FARMLAND.get()).build(null)
    );

    /**
     * IMenuTypeExtension.create accepts a factory that also receives the extra buffer sent by the
     * server when the menu opens, so these menu classes need an (id, inventory, buffer)
     * constructor.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FilterMenu>> FILTER_MENU = MENUS.register(
            "filter",
            () -> IMenuTypeExtension.create(FilterMenu::new)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<ScheduledRedstoneMenu>> SCHEDULED_REDSTONE_MENU =
            MENUS.register(
                    "scheduled_redstone",
                    () -> IMenuTypeExtension.create(ScheduledRedstoneMenu::new)
            );
    public static final DeferredHolder<MenuType<?>, MenuType<PulseMenu>> PULSE_MENU = MENUS.register(
            "pulse_block",
            () -> IMenuTypeExtension.create(PulseMenu::new)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<PulseSequencerMenu>> PULSE_SEQUENCER_MENU = MENUS.register(
            "pulse_sequencer",
            () -> IMenuTypeExtension.create(PulseSequencerMenu::new)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<MagnetChestMenu>> MAGNET_CHEST_MENU = MENUS.register(
            "magnet_chest",
            () -> IMenuTypeExtension.create(MagnetChestMenu::new)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<SortingHopperMenu>> SORTING_HOPPER_MENU = MENUS.register(
            "sorting_hopper",
            () -> IMenuTypeExtension.create(SortingHopperMenu::new)
    );
    /**
     * Unlike the others, this uses a plain vanilla MenuType, whose factory takes only (id,
     * inventory) and gets no extra opening data; DEFAULT_FLAGS keeps it available under the
     * default feature set.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AutoDropperMenu>> AUTO_DROPPER_MENU = MENUS.register(
            "auto_dropper",
            () -> new MenuType<>(AutoDropperMenu::new, FeatureFlags.DEFAULT_FLAGS)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<WireRouterMenu>> WIRE_ROUTER_MENU = MENUS.register(
            "wire_router",
            () -> IMenuTypeExtension.create(WireRouterMenu::new)
    );
    public static final DeferredHolder<MenuType<?>, MenuType<SmartFarmlandMenu>> SMART_FARMLAND_MENU = MENUS.register(
            "smart_farmland",
            () -> IMenuTypeExtension.create(SmartFarmlandMenu::new)
    );

    /**
     * The title is a translation key, and the icon supplier defers CRAFTER_ITEM.get() until the
     * tab is drawn, after items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register(
            "automation",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rangesautomation"))
                    .icon(() -> CRAFTER_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of accept calls is the order items appear in the tab.
                        output.accept(CRAFTER_ITEM.get());
                        output.accept(LIFTER_ITEM.get());
                        output.accept(ADULT_GATE_ITEM.get());
                        output.accept(BABY_GATE_ITEM.get());
                        output.accept(PULSE_BLOCK_ITEM.get());
                        output.accept(SCHEDULED_REDSTONE_ITEM.get());
                        output.accept(AUTO_DROPPER_ITEM.get());
                        output.accept(MAGNET_CHEST_ITEM.get());
                        output.accept(SORTING_HOPPER_ITEM.get());
                        output.accept(T_SWITCH_ITEM.get());
                        output.accept(PULSE_SEQUENCER_ITEM.get());
                        // Wires follow DyeColor order, between the pulse sequencer and the
                        // universal junction.
                        for (DyeColor color : DyeColor.values()) {
                            output.accept(WIRE_ITEMS.get(color).get());
                        }
                        output.accept(UNIVERSAL_JUNCTION_ITEM.get());
                        output.accept(WIRE_ROUTER_ITEM.get());
                        output.accept(SMART_DIRT_ITEM.get());
                    })
                    .build()
    );

    /**
     * The loader supplies the mod event bus and container; registries must be attached here,
     * before registry events fire, or every holder's get() would fail.
     */
    public RangesAutomation(IEventBus modEventBus, ModContainer modContainer) {
        // Registers Config.SPEC as a COMMON config for this mod.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        TABS.register(modEventBus);
        // AutomationEvents is registered as an object on the game bus, so its instance listener
        // methods receive game events rather than mod-bus events.
        NeoForge.EVENT_BUS.register(new AutomationEvents());
        // Each addListener uses a method reference, and the event type is inferred from that
        // method's parameter type.
        modEventBus.addListener(DispenserTools::register);
        modEventBus.addListener(SortingHopperBlockEntity::registerCapabilities);
        modEventBus.addListener(PulseNetwork::register);
        modEventBus.addListener(ScheduledRedstoneNetwork::register);
    }
}
