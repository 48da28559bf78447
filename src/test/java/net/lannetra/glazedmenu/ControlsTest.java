/*
 * Drives the controls screens through TestGame by clicking drawn text and pressing key codes. It
 * checks that the game's ControlsScreen is swapped for GameControlsScreen, and that rebinding by
 * key, key cap or mouse button, resetting and unbinding change the real KeyMapping. An unbound key
 * must survive both Done and a restart. Further tests cover the mouse and list views, the strip
 * for keys off the map, and the game-option toggles. The helpers find widgets by the text drawn in
 * a fresh frame.
 */
package net.lannetra.glazedmenu;

import java.nio.file.Files;

import com.mojang.blaze3d.platform.InputConstants;

import net.lannetra.glazedmenu.internal.keys.GameControlsScreen;
import net.lannetra.glazedmenu.internal.keys.GlazedKeysScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ControlsTest {
    private static TestGame openControls(String... settings) {
        TestGame game = TestGame.start(settings);
        // Opens the game's own ControlsScreen, so what appears is whatever the setScreen hook
        // swapped it for.
        game.open(new ControlsScreen(game.screen(), game.minecraft.options));
        return game;
    }

    /** The Rebind button on the row whose label starts with the bind's name. */
    private static Drawn rebindOf(TestGame game, String bind) {
        // Draws a frame with the mouse off the screen and takes the first text starting with the
        // bind's name; orElseThrow fails the test when none is drawn.
        int y = game.draw(-1, -1).stream().filter(drawn -> drawn.text().startsWith(bind)).findFirst().orElseThrow().y();
        // The Rebind button on the same row is the one within 8 px vertically of that label.
        return game.findAll("Rebind").stream().filter(drawn -> Math.abs(drawn.y() - y) < 8).findFirst().orElseThrow();
    }

    private static String jump(TestGame game) {
        // The save string names the bound key, such as "key.keyboard.space".
        return game.minecraft.options.keyJump.saveString();
    }

    @Test
    void theMapListsTheBindsOfAPickedKey() {
        TestGame game = openControls();
        assertInstanceOf(GameControlsScreen.class, game.screen());
        assertTrue(game.shows("13 key binds"));
        game.click("W");
        assertTrue(game.shows("Walk Forwards"));
        assertTrue(game.shows("On W"));
        // Clicking the selected key again clears the selection, and the prompt returns.
        game.click("W");
        assertTrue(game.shows("Pick a key"));
        // An exact class check, so with replaceControls=false no subclass may stand in for the
        // game's screen.
        assertEquals(ControlsScreen.class, openControls("replaceControls=false").screen().getClass());
    }

    @Test
    void rebindingTakesAKeyACapAMouseButtonOrEscapeAndIsSavedOnClose() throws Exception {
        TestGame game = openControls();
        // Space is picked first so the Jump row is listed with its Rebind button.
        game.click("Space");
        game.click(rebindOf(game, "Jump"));
        game.press(13);
        assertEquals("key.keyboard.j", jump(game));
        // Pressing the new key through KeyMapping shows the live mapping follows the rebind, not
        // just the saved text.
        KeyMapping.set(InputConstants.getKey("key.keyboard.j"), true);
        assertTrue(game.minecraft.options.keyJump.isDown());

        // While rebinding, clicking the W cap on the map assigns W, which Walk Forwards already
        // uses, hence the shared-key count below.
        game.ticks(1).click(rebindOf(game, "Jump"));
        game.click("W");
        assertEquals("key.keyboard.w", jump(game));
        game.ticks(1);
        assertTrue(game.shows("2 key binds share a key"));
        assertTrue(game.shows("On W \u00b7 2"));

        game.click(rebindOf(game, "Jump"));
        // While rebinding, a mouse click away from the widgets becomes the bind.
        game.click(2, 150, InputConstants.MOUSE_BUTTON_RIGHT);
        assertEquals("key.mouse.right", jump(game));
        game.ticks(1).click("W");
        Drawn rebind = rebindOf(game, "Jump");
        // Reset is the icon button right of Rebind.
        game.click(rebind.x() + 48, rebind.y(), 0);
        assertEquals("key.keyboard.space", jump(game));

        game.ticks(1).click("Space");
        game.click(rebindOf(game, "Jump"));
        // This press unbinds Jump, as isUnbound confirms.
        game.press(41);
        assertTrue(game.minecraft.options.keyJump.isUnbound());
        game.click("Done");
        assertInstanceOf(TitleScreen.class, game.screen());
        // Done writes options.txt, where an unbound key is stored as key.keyboard.unknown.
        assertTrue(Files.readString(game.dir.resolve("options.txt")).contains("key_key.jump:key.keyboard.unknown"));
        // A new TestGame on the same directory reloads options.txt, so the unbind is shown to
        // survive a restart.
        assertTrue(new TestGame(game.dir, 500, 300, 0).minecraft.options.keyJump.isUnbound());
    }

    @Test
    void theMouseViewTheListViewAndTheExtraStrip() {
        TestGame game = openControls();
        GameControlsScreen map = (GameControlsScreen) game.screen();
        game.click("Mouse");
        game.click("List");
        assertInstanceOf(GlazedKeysScreen.class, game.screen());
        game.click(rebindOf(game, "Jump"));
        // Rebinding from the list view changes the same KeyMapping as the map.
        game.press(76);
        assertEquals("key.keyboard.delete", jump(game));
        game.click("Keyboard");
        // Keyboard returns to the very map instance opened first, not a new one.
        assertSame(map, game.ticks(1).screen());
        // Delete has no place on the map: it gets the extra strip.
        game.find("Delete");

        game.click("Mouse");
        game.find("Right Button");
        // The left button, bound to Attack, is not on the mouse map either.
        game.find("Left Button");
    }

    @Test
    void theControlSettingsShowWhenTheGameOptionsAreListed() throws Exception {
        // Without listGameOptions the screen offers the switch to list the game's options instead.
        assertTrue(openControls().shows("List the game's options"));
        TestGame game = openControls("listGameOptions=true");
        game.click("Auto-Jump");
        game.click("Mouse");
        game.find("Sensitivity");
        game.click("Done");
        // Done saves through the game's own options, so the toggle is both live and written to
        // options.txt.
        assertTrue(game.minecraft.options.autoJump().get());
        assertTrue(Files.readString(game.dir.resolve("options.txt")).contains("options.autoJump:true"));
    }
}
