/*
 * Loads the game through the launcher's entry point and checks the mod's registrations from the
 * outside: holders in their registries under the mod's namespace, a screen for every menu, payload
 * handlers, the hopper's item capability, dispenser behaviours, the creative tab and the common
 * config file. holders() gathers the holders by reflection and countIn matches them against one
 * registry, so the expected counts move whenever RangesAutomation gains or loses a public holder
 * field. Each test calls Main.load() itself before reading any registry.
 */
package com.zalletec.rangesautomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The mod as the launcher loads it: registries, hooks, the creative tab and the config. */
class LoadingTest {
    /** Every holder RangesAutomation declares, the wire maps included. */
    private static List<DeferredHolder<?, ?>> holders() throws IllegalAccessException {
        List<DeferredHolder<?, ?>> holders = new ArrayList<>();
        // Only public fields are read, with a null receiver, so each one must be static; a Map
        // field is taken to hold only holders and its values are cast to them.
        for (Field field : RangesAutomation.class.getFields()) {
            Object value = field.get(null);
            if (value instanceof DeferredHolder<?, ?> holder) holders.add(holder);
            if (value instanceof Map<?, ?> map) map.values().forEach(v -> holders.add((DeferredHolder<?, ?>) v));
        }
        return holders;
    }

    /**
     * A holder counts only when the registry has its id and maps that id to the same object the
     * holder returns, compared by identity.
     */
    private static long countIn(MappedRegistry<?> registry, List<DeferredHolder<?, ?>> holders) {
        return holders.stream().filter(h -> {
            Object value = h.get();
            return registry.containsKey(h.getId()) && registry.get(h.getId()) == value;
        }).count();
    }

    @Test
    void loadsEveryEntryAndHook() throws Exception {
        ServerLevel level = Main.load().overworld();
        List<DeferredHolder<?, ?>> holders = holders();
        assertTrue(holders.stream().allMatch(h -> h.getId().getNamespace().equals(RangesAutomation.MODID)));
        // These are counts of this mod's holders found in each registry, not of every entry there.
        assertEquals(31, countIn(BuiltInRegistries.BLOCK, holders));
        assertEquals(30, countIn(BuiltInRegistries.ITEM, holders));
        assertEquals(9, countIn(BuiltInRegistries.BLOCK_ENTITY_TYPE, holders));
        assertEquals(9, countIn(BuiltInRegistries.MENU, holders));
        // Every menu type needs a client screen constructor; the holder's id is the failure
        // message.
        for (DeferredHolder<?, ?> holder : holders) {
            if (holder.get() instanceof MenuType<?> menu) assertNotNull(MenuScreens.getConstructor(menu), holder.getId().toString());
        }
        assertTrue(NetworkRegistry.hasHandler(PulseNetwork.ConfigurePulsePayload.TYPE));
        assertTrue(NetworkRegistry.hasHandler(ScheduledRedstoneNetwork.ConfigurePayload.TYPE));

        BlockPos pos = new BlockPos(0, 70, 0);
        level.setBlockAndUpdate(pos, RangesAutomation.SORTING_HOPPER.get().defaultBlockState());
        // With no side the capability is a plain InvWrapper over the hopper's container; with a
        // face such as UP it is a SidedInvWrapper, which limits access to that face.
        assertInstanceOf(InvWrapper.class, level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null));
        assertInstanceOf(SidedInvWrapper.class, level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP));

        // Each of the four iron tools has a dispenser behaviour, and the stick is checked as a
        // control with none.
        for (var tool : List.of(Items.IRON_AXE, Items.IRON_PICKAXE, Items.IRON_SWORD, Items.IRON_HOE)) {
            assertNotNull(DispenserBlock.DISPENSER_REGISTRY.get(tool), tool.toString());
        }
        assertNull(DispenserBlock.DISPENSER_REGISTRY.get(Items.STICK));
    }

    @Test
    void creativeTabListsTheItemsInOrder() {
        Main.load();
        CreativeModeTab tab = RangesAutomation.TAB.get();
        // The contents are built with default feature flags, no operator items and an empty
        // registry access, then compared in order by item path: 11 machines, one wire per dye
        // colour in DyeColor order, then the junction, the router and smart dirt, 30 entries in
        // all.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, RegistryAccess.EMPTY));
        List<String> expected = new ArrayList<>(List.of("automation_crafter", "lifter", "adult_animal_gate", "baby_animal_gate",
                "pulse_block", "scheduled_redstone", "auto_dropper", "magnet_chest", "sorting_hopper", "t_switch", "pulse_sequencer"));
        for (DyeColor color : DyeColor.values()) expected.add(color.getName() + "_insulated_wire");
        expected.addAll(List.of("universal_junction", "wire_router", "smart_dirt"));
        assertEquals(expected, tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        assertEquals("Ranges Automation", tab.getDisplayName().getString());
        assertEquals(RangesAutomation.CRAFTER_ITEM.get(), tab.getIconItem().getItem());
    }

    @Test
    void configIsWrittenThenReadOnEveryStart() throws Exception {
        Path file = Path.of("config", "rangesautomation-common.toml");
        // Deleting the file first makes Main.load() write a fresh default config, which is then
        // read back as text.
        Files.deleteIfExists(file);
        Main.load();
        String written = Files.readString(file);
        for (String part : List.of("[planting]", "[magnetChest]", "[wiring]", "cropDelaySeconds = 5", "radius = 8.0", "maxSignalDistance = 64")) {
            assertTrue(written.contains(part), part);
        }

        // A value in range is read; one out of range, or missing, reads as its default.
        Files.writeString(file, "[planting]\ncropDelaySeconds = 0\n[magnetChest]\nradius = 99.0\n");
        Main.load();
        assertEquals(0, Config.CROP_DELAY_SECONDS.get());
        assertEquals(8.0, Config.MAGNET_CHEST_RADIUS.get());
        assertEquals(64, Config.WIRE_MAX_DISTANCE.get());
        // The file is removed so that it holds no test values for later starts.
        Files.delete(file);

        ModContainer container = ModList.get().getModContainerById(RangesAutomation.MODID).orElseThrow();
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // A null parent screen is passed; the factory must still build NeoForge's
        // ConfigurationScreen.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, null));
    }
}
