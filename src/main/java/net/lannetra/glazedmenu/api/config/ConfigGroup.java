package net.lannetra.glazedmenu.api.config;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/// A named group of further groups and of values, in the order shown.
public record ConfigGroup(String key, Component displayName, List<ConfigGroup> groups, List<ConfigValue<?>> entries) {
    public @Nullable ConfigGroup child(String key) {
        return groups.stream().filter(group -> group.key().equals(key)).findFirst().orElse(null);
    }

    public Stream<ConfigValue<?>> values() {
        return entries.stream();
    }
}
