/*
 * Checks the welcome popup shown over the title screen. The popup waits for the loading overlay to
 * go, appears once, and its Continue button writes welcomePopup=false so later sessions skip it.
 * Screen Settings opens the mod's config screen, or goes back to the title screen when the mod has
 * no config. The tests clear the glazedmenu.autotest property, which TestGame.start sets, and call
 * newSession to reset the popup's once-per-session flag.
 */
package net.lannetra.glazedmenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.ConfigScreen;
import net.lannetra.glazedmenu.internal.gui.WelcomePopup;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WelcomePopupTest {
    @TempDir
    Path dir;

    @Test
    void showsOnceOverTheTitleScreenAndContinueDismissesItForGood() throws Exception {
        System.clearProperty("glazedmenu.autotest");
        // After 19 ticks the stub's loading overlay, which goes at tick 20, is still up.
        TestGame game = new TestGame(dir, 500, 300, 19);
        // Still under the loading overlay: not looked for yet.
        assertInstanceOf(TitleScreen.class, game.screen());
        game.ticks(1);
        assertInstanceOf(WelcomePopup.class, game.screen());

        game.click("Continue");
        assertInstanceOf(TitleScreen.class, game.screen());
        // Dismissing the popup persists its setting to the file, which the next session reads.
        assertTrue(Files.readString(dir.resolve("config/glazedmenu.properties")).contains("welcomePopup=false"));
        game.ticks(5);
        assertInstanceOf(TitleScreen.class, game.screen());

        // Without this reset the static flag stays set, and the second game would skip the popup
        // whatever the file said.
        TestGame.newSession();
        game = new TestGame(dir, 500, 300, 20);
        assertFalse(GlazedSettings.welcomePopup());
        assertInstanceOf(TitleScreen.class, game.screen());
    }

    @Test
    void screenSettingsOpensGameScreensOrGoesBackWithoutAConfig() throws Exception {
        System.clearProperty("glazedmenu.autotest");
        TestGame.newSession();
        // This test has its own temporary folder with no settings file, so the popup is expected
        // to show.
        TestGame game = new TestGame(dir, 500, 300, 20);
        game.click("Screen Settings");
        assertInstanceOf(ConfigScreen.class, game.screen());
        assertTrue(game.shows("Game Screens"));
        // Choosing Screen Settings also turns the popup off.
        assertFalse(GlazedSettings.welcomePopup());

        Files.delete(dir.resolve("config/glazedmenu.properties"));
        TestGame.newSession();
        game = new TestGame(dir, 500, 300, 20);
        // Registering an empty list of configs for the mod's id leaves Screen Settings nothing to
        // open, so it goes back to the title screen.
        ConfigSources.register("glazedmenu", List::of);
        game.click("Screen Settings");
        assertInstanceOf(TitleScreen.class, game.screen());

        // The glazedmenu.autotest property keeps it shut.
        Files.delete(dir.resolve("config/glazedmenu.properties"));
        TestGame.newSession();
        // start() sets the property, so the popup stays shut even with the file gone and the
        // session reset.
        assertInstanceOf(TitleScreen.class, TestGame.start().screen());
    }

}
