/*
 * Maps each mod id to a supplier of config lists and calls the supplier on every lookup, so each
 * caller gets newly built Config objects. It also builds a Config over the game's own Options.
 * That config has two groups, three control toggles and three mouse values, and each value reads
 * and writes its OptionInstance directly. Its save action is Options.save.
 */
package net.lannetra.glazedmenu.internal.source;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigGroup;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

/// The configs each mod offers, asked for afresh each time.
public final class ConfigSources {
    /**
     * One supplier per mod id, kept in a plain HashMap.
     */
    private static final Map<String, Supplier<List<Config>>> sources = new HashMap<>();

    public static void register(String modId, Supplier<List<Config>> source) {
        // Registering the same mod id again replaces the earlier supplier.
        sources.put(modId, source);
    }

    public static List<Config> forMod(String modId) {
        // An unregistered id falls back to List::of, so callers get an empty list rather than
        // null.
        return sources.getOrDefault(modId, List::of).get();
    }

    /// The game's control and mouse options, stored with the game's own save.
    public static Config gameOptions(Options options) {
        // The root group has the empty id, both sub-groups and no values of its own; "controls"
        // and "mouse" have no sub-groups, and "mouse" is the id the config screen can be opened at
        // directly.
        return new Config("options", new ConfigGroup("", Component.translatable("options.title"), List.of(
                new ConfigGroup("controls", Component.translatable("controls.title"), List.of(), List.of(
                        option(options.autoJump(), Boolean.class),
                        option(options.toggleCrouch(), Boolean.class),
                        option(options.toggleSprint(), Boolean.class))),
                new ConfigGroup("mouse", Component.translatable("options.mouse_settings.title"), List.of(), List.of(
                        option(options.sensitivity(), Double.class),
                        option(options.invertMouseY(), Boolean.class),
                        option(options.mouseWheelSensitivity(), Double.class)))), List.of()),
                options::save);
    }

    private static <T> ConfigValue<T> option(OptionInstance<T> option, Class<T> type) {
        // Options without a numeric range, such as the boolean toggles, get bounds 0 and 0.
        double[] range = option.range() != null ? option.range() : new double[2];
        // Getter and setter are the option's own, so an applied edit changes the live game option
        // at once.
        return new ConfigValue<>(Component.translatable(option.captionKey()), type, option::get, option::set,
                range[0], range[1]);
    }
}
