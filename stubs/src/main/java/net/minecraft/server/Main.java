// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.server;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The launcher: loads the mod once per JVM as the loader would, then starts a fresh server with a
 * joined player for every call.
 */
public final class Main {
    static {
        // The event bus logs through log4j's API; its simple logger needs no log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static String modId;

    private Main() {}

    /**
     * Unlike the game's Main, which starts a dedicated server, this runs the number of ticks given
     * as the first argument (100 if none), then lists the mod's registry entries.
     */
    public static void main(String[] args) {
        MinecraftServer server = load();
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
        print("blocks", BuiltInRegistries.BLOCK);
        print("items", BuiltInRegistries.ITEM);
        print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("menus", BuiltInRegistries.MENU);
        System.out.println("Ran " + server.getTickCount() + " ticks");
    }

    private static void print(String what, MappedRegistry<?> registry) {
        List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(ResourceLocation::getPath).toList();
        System.out.println(modId + " " + what + " (" + ids.size() + "): " + String.join(", ", ids));
    }

    /**
     * Loads the mod on the first call; every call then reads the config file again and returns a
     * new server, with a fresh overworld and one joined player, that the client is bound to.
     */
    public static synchronized MinecraftServer load() {
        if (modId == null) loadMod();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, Path.of("config"));
        MinecraftServer server = new MinecraftServer();
        Minecraft.getInstance().joinServer(server);
        return server;
    }

    private static void loadMod() {
        // The game's own content exists before any mod loads.
        Blocks.AIR.asItem();
        Items.AIR.getDefaultInstance();
        BlockEntityType.DISPENSER.getClass();
        try {
            URL modsToml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
            String id = mods.get(0).get("modId");
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(id);
            ModList.get().add(container);
            List<Class<?>> entries = new ArrayList<>();
            for (Class<?> type : modClasses(Path.of(modsToml.toURI()).getParent().getParent())) {
                Mod mod = type.getAnnotation(Mod.class);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(id)) entries.add(type);
                if (subscriber != null && subscriber.modid().equals(id)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            // The common entry point is built before the client-only one.
            entries.sort(Comparator.comparingInt((Class<?> type) -> -type.getAnnotation(Mod.class).dist().length));
            for (Class<?> entry : entries) construct(entry, modBus, container);
            BuiltInRegistries.REGISTRIES.forEach((key, registry) -> modBus.post(new RegisterEvent(key, registry)));
            for (Event event : List.of(new FMLCommonSetupEvent(), new RegisterCapabilitiesEvent(), new RegisterPayloadHandlersEvent(), new RegisterMenuScreensEvent())) {
                modBus.post(event);
            }
            modId = id;
        } catch (Exception e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
    }

    /** The classes of the mod's class-path root, the stand-in's own packages left out. */
    private static List<Class<?>> modClasses(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                if (name.startsWith("net.minecraft.") || name.startsWith("net.neoforged.") || name.startsWith("com.mojang.")) continue;
                classes.add(Class.forName(name, false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Calls the entry point's constructor, handing each parameter the bus, the container or the side. */
    private static void construct(Class<?> entry, IEventBus modBus, ModContainer container) throws Exception {
        Constructor<?> constructor = entry.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : Dist.CLIENT;
        }
        constructor.newInstance(args);
    }
}
