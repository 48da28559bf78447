// Stand-in: the game's container of input listeners.
package net.minecraft.client.gui.components.events;

import java.util.List;
import net.minecraft.client.input.*;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    /**
     * Focus is read back from the children's own flags here; the game's container keeps its
     * focused child in a field.
     */
    default GuiEventListener getFocused() { return children().stream().filter(GuiEventListener::isFocused).findFirst().orElse(null); }

    default void setFocused(GuiEventListener focused) {
        for (var child : children()) if (child != focused && child.isFocused()) child.setFocused(false);
        if (focused != null) focused.setFocused(true);
    }

    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (var child : List.copyOf(children())) {
            if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return List.copyOf(children()).stream()
                .anyMatch(c -> c.isMouseOver(mouseX, mouseY) && c.mouseScrolled(mouseX, mouseY, scrollX, scrollY));
    }

    default boolean keyPressed(KeyEvent event) { return getFocused() != null && getFocused().keyPressed(event); }
    default boolean keyReleased(KeyEvent event) { return getFocused() != null && getFocused().keyReleased(event); }
    default boolean charTyped(CharacterEvent event) { return getFocused() != null && getFocused().charTyped(event); }
}
