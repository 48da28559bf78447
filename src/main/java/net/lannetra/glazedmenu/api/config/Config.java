package net.lannetra.glazedmenu.api.config;

/// A config a mod offers: its root group, and what stores the values once an edit has set them.
public record Config(String name, ConfigGroup root, Runnable onSave) {
}
