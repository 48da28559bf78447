// Stand-in: the game's input listener.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.*;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    default boolean mouseReleased(MouseButtonEvent event) { return false; }
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    default boolean keyPressed(KeyEvent event) { return false; }
    default boolean keyReleased(KeyEvent event) { return false; }
    default boolean charTyped(CharacterEvent event) { return false; }
    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
    /**
     * These are default bodies here, while the game's interface leaves setFocused and isFocused
     * abstract.
     */
    default void setFocused(boolean focused) {}
    default boolean isFocused() { return false; }
}
