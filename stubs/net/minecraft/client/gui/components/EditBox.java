// Stand-in: the game's text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    protected final Font font;
    private String value = "";
    private int maxLength = 32, cursor;
    private boolean editable = true;
    private Consumer<String> responder = text -> {};

    public EditBox(Font font, int w, int h, Component message) { this(font, 0, 0, w, h, message); }
    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); this.font = font; }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        responder.accept(value);
    }

    public void setMaxLength(int length) { maxLength = length; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setEditable(boolean editable) { this.editable = editable; }

    private void edit(String text, int newCursor) {
        setValue(text);
        cursor = newCursor;
    }

    /**
     * Any code point that is not a control character is accepted; the game's field also rejects
     * characters that chat does not allow.
     */
    public boolean charTyped(CharacterEvent event) {
        if (!editable || !isFocused() || Character.isISOControl(event.codepoint()) || value.length() >= maxLength) return false;
        edit(value.substring(0, cursor) + Character.toString(event.codepoint()) + value.substring(cursor), cursor + 1);
        return true;
    }

    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) return false;
        switch (event.key()) {
            case 42 -> { if (editable && cursor > 0) edit(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
            case 80 -> cursor = Math.max(0, cursor - 1);
            case 79 -> cursor = Math.min(value.length(), cursor + 1);
            case 77 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getRight(), getBottom(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF000000);
        extractText(g, editable ? 0xFFE0E0E0 : 0xFF707070);
    }

    /**
     * The value is drawn from its start and cut to the box, with no selection, while the game's
     * field scrolls to keep the cursor in view.
     */
    protected void extractText(GuiGraphicsExtractor g, int color) {
        int y = getY() + (height - 8) / 2, x = getX() + 4 + font.width(value.substring(0, cursor));
        g.text(font, font.plainSubstrByWidth(value, width - 8), getX() + 4, y, color, false);
        if (isFocused()) g.fill(x, y - 1, x + 1, y + 9, color);
    }
}
