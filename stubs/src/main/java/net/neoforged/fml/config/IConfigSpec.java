// Stand-in for the loader's interface of this name: what ConfigTracker needs to write and load a spec.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** A fresh config holding every default value, with the spec's comments, in definition order. */
    CommentedConfig createDefaultConfig();

    /** Takes the values read from a file; a value missing, of the wrong type or out of range reads as its default. */
    void acceptConfig(UnmodifiableConfig data);
}
