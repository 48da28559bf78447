// Stand-in: the game's button, a plain grey box.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;

/**
 * Enter and Space do not press this button, unlike the game's button.
 */
public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;

    public Button(int x, int y, int w, int h, Component message, OnPress onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    public void onPress(InputWithModifiers input) { onPress.onPress(this); }
    public void onClick(MouseButtonEvent event, boolean doubleClick) { onPress(event); }

    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getRight(), getBottom(), isHovered && active ? 0xFFFFFFFF : 0xFF000000);
        g.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, active ? 0xFF6F6F6F : 0xFF3A3A3A);
        var font = Minecraft.getInstance().font;
        // Long labels are cut to fit here; the game's button scrolls them instead.
        String text = font.plainSubstrByWidth(getMessage().getString(), width - 4);
        g.text(font, text, getX() + (width - font.width(text)) / 2, getY() + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, false);
    }
}
