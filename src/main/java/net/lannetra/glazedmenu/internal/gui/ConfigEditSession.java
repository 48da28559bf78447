/*
 * Collects edits to one Config's values in pending until save hands each to its setter and then
 * runs the config's onSave once. get prefers a pending edit over the owner's getter, so rows show
 * edits before they are saved. errors is filled by editors holding text that cannot be applied;
 * save does not check it, so callers test hasErrors first.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigValue;

/// The edits made to a config's values on a screen, held until saved.
public final class ConfigEditSession {
    private final Config config;
    /**
     * Only values whose edit differs from the getter at the time of set are kept, so the size is
     * the count of changed values.
     */
    private final Map<ConfigValue<?>, Object> pending = new HashMap<>();
    private final Set<ConfigValue<?>> errors = new HashSet<>();

    public ConfigEditSession(Config config) {
        this.config = config;
    }

    public Config config() {
        return config;
    }

    /// Whether the entry list has an editor for the value's type.
    public boolean isVisible(ConfigValue<?> value) {
        return value.type() == Boolean.class || value.type() == Double.class;
    }

    public Object get(ConfigValue<?> value) {
        // The getter is still called even when an edit is pending, as getOrDefault evaluates its
        // default first.
        return pending.getOrDefault(value, value.getter().get());
    }

    public void set(ConfigValue<?> value, Object newValue) {
        // Going back to the current value drops the edit.
        if (Objects.equals(newValue, value.getter().get())) {
            pending.remove(value);
        } else {
            pending.put(value, newValue);
        }
    }

    public void setError(ConfigValue<?> value, boolean error) {
        if (error) {
            errors.add(value);
        } else {
            errors.remove(value);
        }
    }

    public int modifiedCount() {
        return pending.size();
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * pending is emptied afterwards so the session can keep editing from the new values; errors
     * are left as they are.
     */
    public void save() {
        pending.forEach(ConfigEditSession::write);
        pending.clear();
        config.onSave().run();
    }

    /**
     * The cast checks the edit against the value's declared type; a mismatch throws here, leaving
     * earlier setters applied and pending not cleared.
     */
    private static <T> void write(ConfigValue<T> value, Object newValue) {
        value.setter().accept(value.type().cast(newValue));
    }
}
