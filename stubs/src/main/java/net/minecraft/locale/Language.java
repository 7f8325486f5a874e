// Stand-in for Minecraft's client (not served here): English texts read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Language {
    private static Map<String, String> texts;

    private Language() {
    }

    /**
     * Reads only English texts, loaded once on the first call, while Minecraft's language follows
     * the chosen locale and reloads with resource packs.
     */
    public static synchronized String get(String key, String fallback) {
        if (texts == null) texts = load();
        return texts.getOrDefault(key, fallback);
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (var entry : Collections.list(jar.entries()))
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                            try (InputStream in = jar.getInputStream(entry)) { read(in, out); }
                } else {
                    try (Stream<Path> dirs = Files.list(Paths.get(root.toURI()))) {
                        for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                            try (InputStream in = Files.newInputStream(lang)) { read(in, out); }
                    }
                }
            }
        } catch (IOException e) {
            // A read error fails the whole load here, where Minecraft logs a bad language file and
            // goes on.
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) {
        out.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType()));
    }
}
