/*
 * An EditBox that draws its own flat background and border from the palette and leaves text and
 * cursor to the game's extractText. Callers mark it invalid to turn the border the error colour.
 * The border colour goes by priority: invalid first, then the accent while focused, then the plain
 * panel border.
 */
package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/// The game's text box drawn flat in the palette, with an error border while its value is invalid.
public final class StyledEditBox extends EditBox {
    /**
     * Changed only through setInvalid; nothing in this class checks the text.
     */
    private boolean invalid;

    public StyledEditBox(Font font, int width, int height, Component message) {
        super(font, width, height, message);
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ConfigStyle.Colors colors = ConfigStyle.colors();
        // The game's own background and border are never drawn, because
        // super.extractWidgetRenderState is not called.
        ConfigStyle.rect(graphics, getX(), getY(), width, height, active ? colors.button() : colors.buttonDisabled());
        ConfigStyle.outline(graphics, getX(), getY(), width, height,
                invalid ? colors.error() : isFocused() ? ConfigStyle.accent() : colors.panelBorder());
        extractText(graphics, active ? colors.text() : colors.textMuted());
    }
}
