// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A tag and, in place of the game's data packs, the members bound to it. */
public final class TagKey<T> {
    private final ResourceLocation location;
    final Set<T> members = new HashSet<>();

    TagKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() { return location; }

    public boolean contains(T value) { return members.contains(value); }

    @SafeVarargs
    public final void bind(T... values) { members.addAll(Set.of(values)); }
}
