/*
 * Checks the mod's settings screen and the shared config editor through TestGame. Done writes a
 * switch to the properties file, and the hooks follow it at once and after a restart. Cancel
 * leaves the settings unchanged. An out-of-range value keeps Done from leaving until it is
 * corrected, after which the game option and options.txt hold the new value.
 */
package net.lannetra.glazedmenu;

import java.nio.file.Files;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.ConfigScreen;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.WorldOptionsScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SettingsTest {
    private static void openGameScreens(TestGame game) {
        // Opens the mod's own settings directly at the "game" group.
        game.open(ConfigScreen.createAt(game.screen(), GlazedSettings.config(), "game", null, null));
    }

    @Test
    void doneWritesTheSwitchAndTheModFollowsAtOnce() throws Exception {
        TestGame game = TestGame.start();
        openGameScreens(game);
        for (String name : new String[] {"World Options", "Controls", "Loading Screens", "Welcome Popup", "List the Game's Options"}) {
            game.find(name);
        }
        // Clicking a switch's label flips it, here from on to off.
        game.click("World Options");
        game.click("Done");
        assertInstanceOf(TitleScreen.class, game.screen());
        assertFalse(GlazedSettings.replaceWorldOptions());
        assertTrue(Files.readString(game.dir.resolve("config/glazedmenu.properties")).contains("replaceWorldOptions=false"));
        game.open(new WorldOptionsScreen(game.screen(), game.minecraft.getSingleplayerServer()));
        // An exact class check: with the switch off, the game's WorldOptionsScreen is left in
        // place.
        assertEquals(WorldOptionsScreen.class, game.screen().getClass());

        // A new TestGame on the same directory reloads the properties file, so the switch stays
        // off after a restart.
        new TestGame(game.dir, 500, 300, 20);
        assertFalse(GlazedSettings.replaceWorldOptions());
    }

    @Test
    void cancelDropsTheChanges() {
        TestGame game = TestGame.start();
        openGameScreens(game);
        game.click("Controls");
        game.click("Cancel");
        assertInstanceOf(TitleScreen.class, game.screen());
        // Cancel leaves the setting at its earlier value, still on.
        assertTrue(GlazedSettings.replaceControls());
    }

    @Test
    void anInvalidValueBlocksSavingUntilMended() throws Exception {
        TestGame game = TestGame.start();
        // Edits the game's mouse options through the same editor, opened straight at the "mouse"
        // group that ConfigSources builds.
        game.open(ConfigScreen.createAt(null, ConfigSources.gameOptions(game.minecraft.options), "mouse", null, null));
        game.click("0.5");
        game.press(77);
        for (int i = 0; i < 3; i++) game.press(42);
        game.type("2");
        // 2 lies outside the range taken from the sensitivity option, so Done keeps the editor
        // open.
        game.click("Done");
        assertInstanceOf(ConfigScreen.class, game.screen());
        game.click("2");
        game.press(77);
        game.press(42);
        game.type("0.7");
        game.click("Done");
        // Once the value is valid, Done writes it to the live option and saves options.txt through
        // Options.save.
        assertEquals(0.7, game.minecraft.options.sensitivity().get());
        assertTrue(Files.readString(game.dir.resolve("options.txt")).contains("options.sensitivity:0.7"));
    }
}
