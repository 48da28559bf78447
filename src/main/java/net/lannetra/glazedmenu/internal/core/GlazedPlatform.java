package net.lannetra.glazedmenu.internal.core;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/// What differs between the loaders Glazed Menu runs on: how key binds are changed.
public interface GlazedPlatform {
    static GlazedPlatform get() {
        return FabricPlatform.INSTANCE;
    }

    /// Binds the mapping to the key, with the modifier unless it is `UNKNOWN`.
    void bindKey(KeyMapping mapping, InputConstants.Key modifier, InputConstants.Key key);

    /// Whether the key can be held as a modifier of another key's bind.
    boolean isKeyModifier(InputConstants.Key key);

    void resetKey(KeyMapping mapping);
}
