/*
 * Drives the stub game headlessly for the other tests. A TestGame builds a game in a folder, runs
 * the mod's client entrypoint and ticks the game. Tests then open screens, render one frame into
 * an image to collect what was drawn, and send clicks, key presses and typed characters to the
 * current screen. Widgets are found by their drawn text and clicked a few pixels inside where that
 * text was drawn. newSession resets WelcomePopup's static flag so that a later game looks at the
 * title screen again.
 */
package net.lannetra.glazedmenu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.lannetra.glazedmenu.internal.core.GlazedMenuClient;
import net.lannetra.glazedmenu.internal.gui.WelcomePopup;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/** The stand-in game run headless as its main runs it: ticks, frames, clicks and keys, in GUI pixels. */
final class TestGame {
    final Path dir;
    final Minecraft minecraft;

    /** Starts the game in the folder as a restart would: the game, then the mod's entrypoint. */
    TestGame(Path dir, int width, int height, int ticks) {
        this.dir = dir;
        minecraft = new Minecraft(dir, width, height);
        // The entrypoint is also called directly because Agent.startClient runs entrypoints only
        // once per JVM, so each new game rereads its settings as a restart would.
        new GlazedMenuClient().onInitializeClient();
        // The stub drops its loading overlay at tick 20, so fewer ticks leave it up;
        // WelcomePopupTest relies on this by passing 19.
        ticks(ticks);
    }

    /** A new game folder with these lines in Glazed Menu's settings file, and the welcome popup kept shut. */
    static TestGame start(String... settings) {
        // Nothing here clears this system property, so it stays set for later tests in the same
        // JVM until a test clears it.
        System.setProperty("glazedmenu.autotest", "true");
        try {
            // The config folder is created first, and its parent, the game folder, is what the
            // game is given.
            Path dir = Files.createDirectories(Files.createTempDirectory("glazedmenu").resolve("game/config"));
            // Each argument becomes one line, so start() with no arguments writes an empty
            // settings file.
            Files.write(dir.resolve("glazedmenu.properties"), List.of(settings));
            return new TestGame(dir.getParent(), 500, 300, 20);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Forgets that the title screen was looked at, as a new session does. */
    static void newSession() throws ReflectiveOperationException {
        // set(null, ...) works because the field is static, so its value is shared by every game
        // built in this JVM.
        var checked = WelcomePopup.class.getDeclaredField("checked");
        checked.setAccessible(true);
        checked.set(null, false);
    }

    TestGame ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.tick();
        return this;
    }

    Screen screen() {
        return minecraft.gui.screen();
    }

    void open(Screen screen) {
        minecraft.gui.setScreen(screen);
    }

    List<Drawn> draw(int mouseX, int mouseY) {
        // The image is twice the GUI width and height, which matches the factor 2 passed with it.
        var graphics = new GuiGraphicsExtractor(new BufferedImage(minecraft.gui.width() * 2, minecraft.gui.height() * 2,
                BufferedImage.TYPE_INT_ARGB), 2);
        minecraft.gui.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.drawn();
    }

    List<Drawn> findAll(String text) {
        // This draws with the mouse at (-1, -1), off the screen, so no hover tooltip adds text,
        // and the match is exact, unlike shows().
        return draw(-1, -1).stream().filter(drawn -> drawn.text().equals(text)).toList();
    }

    Drawn find(String text) {
        // Returns the first match in draw order, and fails the test with the missing text when
        // nothing matches.
        return findAll(text).stream().findFirst().orElseThrow(() -> new AssertionError("Not shown: " + text));
    }

    boolean shows(String text) {
        // This is a substring match, so a label inside a longer line of text also counts.
        return draw(-1, -1).stream().anyMatch(drawn -> drawn.text().contains(text));
    }

    void click(double x, double y, int button) {
        // The event goes straight to the current screen's handler, and button 0 is the left
        // button.
        screen().mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0)), false);
    }

    void click(Drawn drawn) {
        // Aims 2 pixels right of and 3 pixels below the text's drawn corner, so text drawn at
        // (100, 40) is clicked at (102, 43).
        click(drawn.x() + 2, drawn.y() + 3, 0);
    }

    void click(String text) {
        click(find(text));
    }

    void press(int key) {
        // The stub's keys are scancodes, so 77 is End and 42 is Backspace. The same number is
        // passed as both key and scancode, with no modifiers.
        screen().keyPressed(new KeyEvent(key, key, 0));
    }

    void type(String text) {
        // Sends one event per code point, so characters outside the basic plane arrive whole.
        text.codePoints().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }
}
