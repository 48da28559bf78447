package net.lannetra.glazedmenu.internal.core;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.minecraft.client.Minecraft;

/// The client entrypoint: reads the settings and offers the mod's configs.
public final class GlazedMenuClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        GlazedSettings.load(Minecraft.getInstance().gameDirectory);
        ConfigSources.register("glazedmenu", () -> List.of(GlazedSettings.config()));
        // The game's options are only offered while the setting lists them.
        ConfigSources.register("minecraft", () -> GlazedSettings.listGameOptions()
                ? List.of(ConfigSources.gameOptions(Minecraft.getInstance().options)) : List.of());
    }
}
