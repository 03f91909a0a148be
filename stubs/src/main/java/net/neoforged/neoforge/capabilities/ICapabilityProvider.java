// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
