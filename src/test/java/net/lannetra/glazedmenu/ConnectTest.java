/*
 * Checks joining a server from the title screen through TestGame. With loading screens replaced,
 * the connect screen shows the mod's working view and only flat buttons, and Cancel leads back to
 * the title with no current server. With replaceLoading=false the game's own connect text shows.
 * The last test checks that LoadingLook.serverKey treats case, surrounding spaces and the default
 * port as the same address.
 */
package net.lannetra.glazedmenu;

import java.net.ServerSocket;

import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ConnectTest {
    @Test
    void joiningShowsTheWorkingViewWithAFlatCancel() throws Exception {
        TestGame game = TestGame.start();
        // Port 0 takes any free port; the socket never accepts or answers, so the join stays on
        // the connecting screen.
        try (ServerSocket server = new ServerSocket(0)) {
            ((TitleScreen) game.screen()).join("LOCALHOST:" + server.getLocalPort());
            assertInstanceOf(ConnectScreen.class, game.screen());
            // Polls up to 100 times, 20 ms apart, ticking between checks so the screen can update;
            // the assertion after the loop fails if the text never appears.
            for (int i = 0; i < 100 && !game.shows("Joining world..."); i++) {
                Thread.sleep(20);
                game.ticks(1);
            }
            assertTrue(game.shows("Joining world..."));
            assertTrue(game.shows("Minecraft Server"));
            assertTrue(game.screen().children().stream().allMatch(FlatButton.class::isInstance));
            game.click("Cancel");
            assertInstanceOf(TitleScreen.class, game.screen());
            assertNull(game.minecraft.getCurrentServer());
        }
    }

    @Test
    void withLoadingScreensOffTheGameDrawsItsOwn() {
        TestGame game = TestGame.start("replaceLoading=false");
        ((TitleScreen) game.screen()).join("localhost:1");
        assertFalse(game.shows("Minecraft Server"));
        assertTrue(game.shows("Connecting to the server..."));
        assertFalse(game.screen().children().stream().anyMatch(FlatButton.class::isInstance));
    }

    @Test
    void oneServerKeyForOneAddressHoweverItIsWritten() {
        // Upper case, surrounding spaces and the explicit port 25565 all give the same key as the
        // plain name, while another port gives a different key.
        assertEquals(LoadingLook.serverKey("localhost:25565"), LoadingLook.serverKey(" LocalHost "));
        assertNotEquals(LoadingLook.serverKey("localhost"), LoadingLook.serverKey("localhost:25566"));
    }
}
