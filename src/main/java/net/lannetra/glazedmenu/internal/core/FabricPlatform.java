package net.lannetra.glazedmenu.internal.core;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/// Fabric's side: the game's own key mappings, one key each, so no modifiers.
final class FabricPlatform implements GlazedPlatform {
    static final FabricPlatform INSTANCE = new FabricPlatform();

    @Override
    public void bindKey(KeyMapping mapping, InputConstants.Key modifier, InputConstants.Key key) {
        mapping.setKey(key);
    }

    @Override
    public boolean isKeyModifier(InputConstants.Key key) {
        return false;
    }

    @Override
    public void resetKey(KeyMapping mapping) {
        mapping.setKey(mapping.getDefaultKey());
    }
}
