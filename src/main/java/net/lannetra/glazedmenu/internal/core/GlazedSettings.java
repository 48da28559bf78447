/*
 * Keeps Glazed Menu's on/off switches as strings in one static Properties map, filled from the
 * game folder's config file by load and rewritten whole by save after every change. Each switch is
 * reached through a public reader such as replaceControls and through a Boolean ConfigValue in
 * CONFIG whose getter and setter go through on and set. load must run before any change is meant
 * to persist, as save does nothing while file is null. A key missing from the map falls back to
 * its default in on, so a fresh install has no file until a switch changes.
 */
package net.lannetra.glazedmenu.internal.core;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigGroup;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/// Glazed Menu's own settings, kept in `config/glazedmenu.properties` under the game folder and
/// written there at each change; the mod reads them each time.
public final class GlazedSettings {
    private static final Properties values = new Properties();
    private static @Nullable Path file;

    /**
     * The root group has an empty key and one child, "game", holding all five switches. Its onSave
     * is save, so ConfigEditSession.save writes the file once more after each setter has already
     * written it through set.
     */
    private static final Config CONFIG = new Config("settings", new ConfigGroup("",
            Component.translatableWithFallback("glazedmenu.name", "Glazed Menu"), List.of(new ConfigGroup("game",
            Component.translatableWithFallback("glazedmenu.settings.game", "Game Screens"), List.of(), List.of(
                    value("replaceWorldOptions", "World Options"),
                    value("replaceControls", "Controls"),
                    value("replaceLoading", "Loading Screens"),
                    value("welcomePopup", "Welcome Popup"),
                    value("listGameOptions", "List the Game's Options")))), List.of()),
            GlazedSettings::save);

    /**
     * min and max stay 0 because only Double values are range-checked. The label uses the key
     * "glazedmenu.settings." plus the switch key, with name as the fallback text.
     */
    private static ConfigValue<Boolean> value(String key, String name) {
        return new ConfigValue<>(Component.translatableWithFallback("glazedmenu.settings." + key, name),
                Boolean.class, () -> on(key), on -> set(key, on), 0, 0);
    }

    public static boolean replaceWorldOptions() {
        return on("replaceWorldOptions");
    }

    public static boolean replaceControls() {
        return on("replaceControls");
    }

    public static boolean replaceLoading() {
        return on("replaceLoading");
    }

    public static boolean welcomePopup() {
        return on("welcomePopup");
    }

    public static boolean listGameOptions() {
        return on("listGameOptions");
    }

    public static void dismissWelcome() {
        set("welcomePopup", false);
    }

    public static Config config() {
        return CONFIG;
    }

    /**
     * The stored text is trimmed and read with Boolean.parseBoolean, so only "true" in any case
     * counts as on: "TRUE " reads on, while "yes" or "1" read off.
     */
    private static boolean on(String key) {
        // Every switch is on until changed, but listing the game's options.
        return Boolean.parseBoolean(values.getProperty(key, String.valueOf(!key.equals("listGameOptions"))).trim());
    }

    /**
     * The write happens at once, so every flip costs one full rewrite of the file; before load the
     * change stays in memory only.
     */
    private static void set(String key, boolean on) {
        values.setProperty(key, String.valueOf(on));
        save();
    }

    /// Reads the settings; with no file every one keeps its default.
    public static void load(Path gameDirectory) {
        file = gameDirectory.resolve("config/glazedmenu.properties");
        // Clearing first means a key removed from the file goes back to its default rather than
        // keeping a value from an earlier load.
        values.clear();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values.load(reader);
            } catch (IOException e) {
                // A read failure leaves load as an unchecked exception, with the map already
                // cleared, so every switch reads its default afterwards.
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void save() {
        // Before load there is no game folder to write to.
        if (file == null) {
            return;
        }
        try {
            // The config folder is created on the first save if needed, and store replaces the
            // whole file with every key in the map.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                values.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
