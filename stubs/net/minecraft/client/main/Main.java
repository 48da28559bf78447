// Stand-in for the game's start: a window at GUI scale 2.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants.Type;
import java.awt.*;
import java.awt.event.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.*;
import javax.swing.Timer;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.input.*;

import static java.awt.event.KeyEvent.*;

public class Main {
    private static final int SCALE = 2;
    // AWT key codes of the scancodes 39 (0) to 82 (Up); -1 for none.
    private static final int[] KEYS = {48, 10, 27, 8, 9, 32, 45, 61, 91, 93, 92, -1, 59, 222, 192, 44, 46, 47, 20,
            112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, -1, -1, -1, 155, 36, 33, 127, 35, 34, 39, 37, 40, 38};
    private static Minecraft minecraft;
    private static Canvas canvas;
    private static int mouseX = -1, mouseY = -1;

    public static void main(String[] args) throws Exception {
        if (GraphicsEnvironment.isHeadless()) throw new HeadlessException("The game needs a display: set DISPLAY or use xvfb-run.");
        Path gameDir = Files.createDirectories(Path.of(System.getProperty("glazedmenu.gameDir", "run")));
        EventQueue.invokeLater(() -> start(gameDir, args));
    }

    // All of it runs on the AWT event thread.
    private static void start(Path gameDir, String[] args) {
        // Opens an AWT frame drawn into a BufferedImage, unlike the game, which creates its window
        // and draws through LWJGL and GLFW.
        Frame frame = new Frame("Block Game (stand-in)");
        canvas = new Canvas() {
            public void update(Graphics g) { paint(g); }

            public void paint(Graphics g) {
                BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                minecraft.gui.extractRenderState(new GuiGraphicsExtractor(image, SCALE), mouseX, mouseY, 0);
                g.drawImage(image, 0, 0, null);
            }
        };
        canvas.setPreferredSize(new Dimension(1000, 600));
        canvas.setFocusTraversalKeysEnabled(false);
        frame.add(canvas);
        frame.pack();
        minecraft = new Minecraft(gameDir, 1000 / SCALE, 600 / SCALE);
        Screen title = minecraft.gui.screen();
        // The first argument picks a starting screen, unlike the game's Main, which parses named
        // options such as --gameDir with jopt-simple.
        switch (args.length > 0 ? args[0] : "") {
            case "world-options" -> minecraft.gui.setScreen(new WorldOptionsScreen(title, minecraft.getSingleplayerServer()));
            case "controls" -> minecraft.gui.setScreen(new ControlsScreen(title, minecraft.options));
            case "connect" -> ((TitleScreen) title).join(args.length > 1 ? args[1] : "localhost:25565");
        }
        Toolkit.getDefaultToolkit().addAWTEventListener(Main::handle, MOUSE_EVENT_MASK | MOUSE_MOTION_EVENT_MASK
                | MOUSE_WHEEL_EVENT_MASK | KEY_EVENT_MASK | COMPONENT_EVENT_MASK | WINDOW_EVENT_MASK);
        frame.setVisible(true);
        canvas.requestFocus();
        new Timer(50, e -> minecraft.tick()).start();
        new Timer(16, e -> canvas.repaint()).start();
    }

    // Modifiers stay 0: nothing reads them.
    private static void handle(AWTEvent event) {
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            minecraft.options.save();
            System.exit(0);
        }
        if (event.getSource() != canvas) return;
        Screen screen = minecraft.gui.screen();
        if (event instanceof MouseEvent e) {
            double x = e.getX() / (double) SCALE, y = e.getY() / (double) SCALE;
            // AWT has left 1, middle 2, right 3; the game left 0, right 1, middle 2.
            int button = e.getButton() == 2 ? 2 : e.getButton() == 3 ? 1 : e.getButton() - 1;
            boolean down = e.getID() == MouseEvent.MOUSE_PRESSED;
            mouseX = (int) x;
            mouseY = (int) y;
            if (e instanceof MouseWheelEvent wheel) screen.mouseScrolled(x, y, 0, -wheel.getPreciseWheelRotation());
            if (button < 0 || !down && e.getID() != MouseEvent.MOUSE_RELEASED) return;
            KeyMapping.set(Type.MOUSE.getOrCreate(button), down);
            MouseButtonEvent click = new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0));
            if (down) screen.mouseClicked(click, e.getClickCount() > 1);
            else screen.mouseReleased(click);
        } else if (event instanceof KeyEvent e && e.getID() == KEY_TYPED) {
            screen.charTyped(new CharacterEvent(e.getKeyChar(), 0));
        } else if (event instanceof KeyEvent e && scancode(e) >= 0) {
            // The same number fills key and scancode, unlike the game, where key is a GLFW key
            // code and scancode is the platform's own code for the key.
            var key = new net.minecraft.client.input.KeyEvent(scancode(e), scancode(e), 0);
            KeyMapping.set(Type.KEYBOARD.getOrCreate(key.key()), e.getID() == KEY_PRESSED);
            if (e.getID() == KEY_PRESSED) screen.keyPressed(key);
            else screen.keyReleased(key);
        } else if (event.getID() == COMPONENT_RESIZED) {
            minecraft.gui.resize(canvas.getWidth() / SCALE, canvas.getHeight() / SCALE);
        }
    }

    private static int scancode(KeyEvent e) {
        int vk = e.getKeyCode();
        if (vk >= VK_A && vk <= VK_Z) return vk - VK_A + 4;
        if (vk >= VK_1 && vk <= VK_9) return vk - VK_1 + 30;
        // Shift, Control and Alt; the right-hand ones are 4 past the left-hand ones.
        int right = e.getKeyLocation() == KEY_LOCATION_RIGHT ? 4 : 0;
        if (vk >= VK_SHIFT && vk <= VK_ALT) return new int[] {225, 224, 226}[vk - VK_SHIFT] + right;
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == vk) return 39 + i;
        }
        return vk == VK_ALT_GRAPH ? 230 : -1;
    }
}
