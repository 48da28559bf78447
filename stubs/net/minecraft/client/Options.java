// Stand-in: the game's options, kept in options.txt.
package net.minecraft.client;

import static net.minecraft.client.KeyMapping.Category.*;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.KeyMapping.Category;

public class Options {
    /**
     * Holds only a few of the game's key binds and options.
     */
    public final KeyMapping keyJump = key("key.jump", 44, MOVEMENT);
    public final KeyMapping[] keyMappings = {key("key.forward", 26, MOVEMENT), key("key.left", 4, MOVEMENT),
            key("key.back", 22, MOVEMENT), key("key.right", 7, MOVEMENT), keyJump, key("key.sneak", 225, MOVEMENT),
            key("key.sprint", 224, MOVEMENT), mouse("key.attack", 0), mouse("key.use", 1), mouse("key.pickItem", 2),
            key("key.inventory", 8, INVENTORY), key("key.drop", 20, INVENTORY), key("key.chat", 23, MULTIPLAYER)};
    private final OptionInstance<Boolean> autoJump = off("options.autoJump"), toggleCrouch = off("options.toggleCrouch"),
            toggleSprint = off("options.toggleSprint"), invertMouseY = off("options.invertMouse");
    private final OptionInstance<Double> sensitivity = new OptionInstance<>("options.sensitivity", 0.5, new double[] {0, 1}),
            mouseWheelSensitivity = new OptionInstance<>("options.mouseWheelSensitivity", 1.0, new double[] {0.01, 10});
    private final List<OptionInstance<?>> options = List.of(autoJump, toggleCrouch, toggleSprint, invertMouseY, sensitivity,
            mouseWheelSensitivity);
    private final Path file;

    public Options(Path gameDirectory) {
        file = gameDirectory.resolve("options.txt");
        var saved = new Properties();
        try (var in = Files.newBufferedReader(file)) {
            saved.load(in);
        } catch (NoSuchFileException e) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (var m : keyMappings) m.setKey(InputConstants.getKey(saved.getProperty("key_" + m.getName(), m.saveString())));
        for (var o : options) o.parse(saved.getProperty(o.captionKey(), "" + o.get()));
        KeyMapping.resetMapping();
    }

    private static KeyMapping key(String name, int code, Category c) { return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, c); }
    private static KeyMapping mouse(String name, int button) { return new KeyMapping(name, InputConstants.Type.MOUSE, button, GAMEPLAY); }
    private static OptionInstance<Boolean> off(String captionKey) { return new OptionInstance<>(captionKey, false); }

    public OptionInstance<Boolean> autoJump() { return autoJump; }
    public OptionInstance<Boolean> toggleCrouch() { return toggleCrouch; }
    public OptionInstance<Boolean> toggleSprint() { return toggleSprint; }
    public OptionInstance<Double> sensitivity() { return sensitivity; }
    public OptionInstance<Boolean> invertMouseY() { return invertMouseY; }
    public OptionInstance<Double> mouseWheelSensitivity() { return mouseWheelSensitivity; }

    public void save() {
        List<String> lines = new ArrayList<>();
        // Writes each option under its caption key, such as options.autoJump, where the game's
        // options.txt uses a short name such as autoJump.
        for (var o : options) lines.add(o.captionKey() + ":" + o.get());
        for (var m : keyMappings) lines.add("key_" + m.getName() + ":" + m.saveString());
        try {
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
