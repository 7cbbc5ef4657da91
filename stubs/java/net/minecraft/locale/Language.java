// Stand-in for Minecraft's Language: en_us translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Map<String, String> translations;

    private Language() {}

    /**
     * Static and loaded lazily from the classpath here, whereas the game reads translations
     * through a Language instance.
     */
    public static synchronized String getOrDefault(String key) {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                translations.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                throw new IllegalStateException("Cannot read the language files", exception);
            }
        }
        return translations.getOrDefault(key, key);
    }
}
