// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Runs the work on the main thread: the stand-in loads on it, so at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
