package net.lannetra.glazedmenu.api.config;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/// One setting, read and written through its owner's getter and setter. A Double stays within
/// min and max; other types leave them 0.
public record ConfigValue<T>(Component displayName, Class<T> type, Supplier<T> getter, Consumer<T> setter,
                             double min, double max) {
}
