// Stand-in for the game's class of this name: a literal text or a translatable key with arguments.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Resolves keys only against en_us.json files found on the class path, merged once on first use,
 * where the game uses the selected language from its resource packs; components carry no style or
 * siblings.
 */
public class MutableComponent implements Component {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    /**
     * Only %s and %% are recognized, so %d and the like stay literal, while the game instead shows
     * the whole untranslated format.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        String format = language().get(key);
        if (format == null) return key;
        Matcher matcher = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An out-of-range index leaves that placeholder as written, while the game falls
                // back to the raw format string.
                replacement = index >= 0 && index < args.length ? argString(args[index]) : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && Objects.equals(text, that.text)
                && Objects.equals(key, that.key) && Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }

    /** Every assets/<namespace>/lang/en_us.json on the class path, in directories and jars, read once. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> entries = new HashMap<>();
            ClassLoader loader = MutableComponent.class.getClassLoader();
            Set<String> jars = new HashSet<>();
            try {
                // Directory roots show up through "assets"; every jar has a manifest.
                for (URL root : Collections.list(loader.getResources("assets"))) scanRoot(root, entries, jars);
                for (URL root : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) scanRoot(root, entries, jars);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Never reloaded; on a duplicate key the file read later wins, in class-loader order
            // rather than resource-pack order.
            language = entries;
        }
        return language;
    }

    private static void scanRoot(URL url, Map<String, String> entries, Set<String> jars) throws IOException {
        if (url.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            connection.setUseCaches(false);
            if (!jars.add(connection.getJarFileURL().toString())) return;
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (LANG_FILE.matcher(entry.getName()).matches()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            read(in, entries);
                        }
                    }
                }
            }
        } else if (url.getProtocol().equals("file")) {
            Path assets;
            try {
                assets = Paths.get(url.toURI());
            } catch (URISyntaxException e) {
                return;
            }
            if (!assets.getFileName().toString().equals("assets") || !Files.isDirectory(assets)) return;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(file)) {
                        try (InputStream in = Files.newInputStream(file)) {
                            read(in, entries);
                        }
                    }
                }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> entries) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> file = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            if (file != null) entries.putAll(file);
        }
    }
}
