// Stand-in: the game's language (English, from the lang file).
package net.minecraft.locale;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class Language {
    private static final Properties TEXTS = new Properties();

    static {
        // Loads a .properties file, unlike the game, whose language files are JSON.
        try (var in = Language.class.getResourceAsStream("/assets/minecraft/lang/en_us.properties")) {
            TEXTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String get(String key, String fallback) { return TEXTS.getProperty(key, fallback); }
}
