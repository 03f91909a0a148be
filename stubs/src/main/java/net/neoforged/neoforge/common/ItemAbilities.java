// Stand-in for the loader (NeoForge 21.1), not the loader: only what the mod and its launcher call.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility HOE_TILL = ItemAbility.get("till");

    private ItemAbilities() {}
}
