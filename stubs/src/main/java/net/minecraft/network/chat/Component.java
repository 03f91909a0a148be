// Stand-in for the game's interface of this name: only what the mod calls.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: a translatable key resolved from the en_us language files. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
