// Stand-in: the game's key event (key: the scancode InputConstants uses).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public boolean isEscape() { return key == 41; }
}
