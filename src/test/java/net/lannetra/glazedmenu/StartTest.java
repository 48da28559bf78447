/*
 * Starts the stub game in a temporary folder whose settings file turns replaceControls off, then
 * checks that the game booted with the mod in place. It checks four things: the agent's
 * transformer threw nothing, the accessor interface was mixed into AbstractWidget, the mod read
 * its settings and registered its configs, and the title screen is showing.
 */
package net.lannetra.glazedmenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.stub.Agent;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.mixin.AbstractWidgetAccessor;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {
    @Test
    void theGameStartsWithTheModLoaded(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/glazedmenu.properties"), "replaceControls=false\n");
        // The settings file must exist before this line, because constructing the game runs the
        // mod's client entrypoint through Agent.startClient.
        Minecraft minecraft = new Minecraft(dir, 500, 300);

        assertEquals(List.of(), Agent.errors());
        // This holds only if Mixin added the accessor interface to AbstractWidget when that class
        // was loaded.
        assertTrue(AbstractWidgetAccessor.class.isAssignableFrom(AbstractWidget.class));
        // The entrypoint, run by the game's start, read the settings file and registered the configs.
        assertFalse(GlazedSettings.replaceControls());
        // This setting is absent from the file, so it is expected to fall back to true.
        assertTrue(GlazedSettings.replaceWorldOptions());
        assertEquals("game", ConfigSources.forMod("glazedmenu").getFirst().root().child("game").key());
        assertInstanceOf(TitleScreen.class, minecraft.gui.screen());
    }
}
