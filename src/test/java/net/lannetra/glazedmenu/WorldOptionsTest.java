/*
 * Checks the mod's replacement for the game's world options screen. Opening a plain
 * WorldOptionsScreen gives a GlazedWorldOptionsScreen, unless the screen is a subclass or
 * replaceWorldOptions is false. The tests read the drawn text to check the two-column layout and
 * how it stacks and scrolls in a narrow window. They also check that clicks on the game's widgets
 * reach the integrated server only on Apply Changes, that Cancel leaves the server unchanged, and
 * that a bad port blocks Apply. Each test starts its own game through TestGame.start, so the
 * welcome popup stays away.
 */
package net.lannetra.glazedmenu;

import net.lannetra.glazedmenu.internal.game.GlazedWorldOptionsScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.WorldOptionsScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.MinecraftServer.MultiplayerScope;
import net.minecraft.world.Difficulty;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WorldOptionsTest {
    private static Screen open(TestGame game) {
        // The screen may be swapped when it is set, so the caller gets the screen read back from
        // the game, not the one built here.
        game.open(new WorldOptionsScreen(game.screen(), game.minecraft.getSingleplayerServer()));
        return game.screen();
    }

    private static IntegratedServer server(TestGame game) {
        return game.minecraft.getSingleplayerServer();
    }

    @Test
    void theFaceShowsBothColumnsOverTheGameScreenOnlyWhenOn() throws Exception {
        TestGame game = TestGame.start();
        assertInstanceOf(GlazedWorldOptionsScreen.class, open(game));
        assertTrue(game.shows("New World \u00b7 Open to LAN: OFF"));
        for (String part : new String[] {"Your Game Mode", "Allow Commands", "Restrictions...", "LAN", "Port Number"}) {
            // find fails the test for any part that is not drawn.
            game.find(part);
        }
        // An equal y means the two sections sit side by side at 500 GUI pixels wide.
        assertEquals(game.find("General").y(), game.find("Multiplayer").y());
        // A subclass keeps its own screen.
        game.open(new WorldOptionsScreen(null, server(game)) { });
        assertFalse(game.screen() instanceof GlazedWorldOptionsScreen);
        // A fresh game with the setting off keeps the game's own screen class exactly.
        assertEquals(WorldOptionsScreen.class, open(TestGame.start("replaceWorldOptions=false")).getClass());
    }

    @Test
    void aNarrowWindowStacksTheColumnsAndScrollsWithinTheBody() {
        // A second game in the first one's folder, 300 by 200, is narrow enough to make the
        // columns stack.
        TestGame game = new TestGame(TestGame.start().dir, 300, 200, 20);
        Screen face = open(game);
        Drawn general = game.find("General");
        // Scrolling up while already at the top changes nothing, so the drawn General label
        // compares equal before and after.
        face.mouseScrolled(150, 100, 0, 1);
        assertEquals(general, game.find("General"));
        for (int i = 0; i < 5; i++) face.mouseScrolled(150, 100, 0, -1);
        // Stacked: the multiplayer section under the general one, in the same column.
        assertEquals(general.x(), game.find("Multiplayer").x());
        // After five steps down, General has scrolled out of view.
        assertTrue(game.findAll("General").isEmpty());
        // Forty more steps reach the bottom, and one step past that must leave Port Number where
        // it is.
        for (int i = 0; i < 40; i++) face.mouseScrolled(150, 100, 0, -1);
        Drawn port = game.find("Port Number");
        face.mouseScrolled(150, 100, 0, -1);
        assertEquals(port, game.find("Port Number"));
    }

    @Test
    void clicksSetTheGameWidgetsAndApplyGivesThemToTheServer() {
        TestGame game = TestGame.start();
        Screen face = open(game);
        game.click("Hard");
        // The first OFF in draw order is the one clicked.
        game.click(game.findAll("OFF").getFirst());
        game.click("LAN");
        // Index 1 picks the second Creative in draw order.
        game.click(game.findAll("Creative").get(1));
        Drawn difficulty = game.find("Difficulty");
        // This spot is hit by an offset from the Difficulty label rather than by text.
        game.click(difficulty.x() + 223, difficulty.y() + 13, 0);
        assertFalse(game.minecraft.getSoundManager().played().isEmpty());
        // The game's own tooltip of the hovered setting.
        Drawn mode = game.find("Survival");
        // Hovering at the label's corner draws the game's tooltip, which findAll avoids by keeping
        // the mouse off the screen.
        assertTrue(game.draw(mode.x(), mode.y()).stream().anyMatch(drawn -> drawn.text().startsWith("The game mode")));

        game.click("Game Rules...");
        assertFalse(game.screen() instanceof GlazedWorldOptionsScreen);
        game.click("Done");
        // The same face object comes back, so the choices clicked earlier are still held.
        assertSame(face, game.screen());
        // The server is expected to hold the new values only after Apply, which returns to the
        // title screen the face was opened over.
        game.click("Apply Changes");
        assertInstanceOf(TitleScreen.class, game.screen());
        IntegratedServer server = server(game);
        assertEquals(Difficulty.HARD, server.getDifficulty());
        assertTrue(server.isDifficultyLocked());
        assertTrue(server.isCommandsAllowed());
        assertEquals(MultiplayerScope.LAN, server.getMultiplayerScope());
        assertEquals("CREATIVE", server.getPlayerGameType().name());
    }

    @Test
    void thePortWritesThroughAndAnInvalidOneBlocksApply() {
        TestGame game = TestGame.start();
        Screen face = open(game);
        // The port field is found by its shown default, 25565.
        game.click("25565");
        // End, then five Backspaces, clears the five digits of 25565, and typing 80 leaves the
        // field holding 80.
        game.press(77);
        for (int i = 0; i < 5; i++) game.press(42);
        game.type("80");
        game.ticks(1);
        // shows matches part of a line, so this also finds the start of a longer message.
        assertTrue(game.shows("Port must be a number"));
        game.click("Apply Changes");
        assertSame(face, game.screen());
        // A re-init keeps what was typed.
        face.resize(480, 300);
        game.ticks(1).click("80");
        game.press(77);
        // End then 80 turns 80 into 8080, a port that Apply accepts.
        game.type("80");
        game.ticks(1).click("Apply Changes");
        assertEquals(8080, server(game).getPort());
    }

    @Test
    void cancelLeavesTheServerAsItWas() {
        TestGame game = TestGame.start();
        open(game);
        game.click("Hard");
        game.click("Cancel");
        assertInstanceOf(TitleScreen.class, game.screen());
        // Hard was picked only on the screen, and Cancel drops it, so the server keeps Normal.
        assertEquals(Difficulty.NORMAL, server(game).getDifficulty());
    }
}
