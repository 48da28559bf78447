/*
 * Draws a panel over the screen it was opened from. Each frame it redraws the parent, dims it,
 * sets its theme, then draws the panel with a gradient strip, title icon, bold title, optional
 * note, a divider and a footer line, then the subclass's content, and finally the widgets.
 * Subclasses must call setPanel in initPopup before placing anything, since every layout getter
 * reads the fields setPanel fills. Closing returns to the parent.
 */
package net.lannetra.glazedmenu.internal.style;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/// A panel centred over the screen it was opened from: a 30 px title row, the body, and a 26 px
/// footer, inside 12 px of padding.
public abstract class StyledPopup extends Screen {
    private static final int PADDING = 12;
    private static final int TITLE = 30;
    private static final int FOOTER = 26;

    /**
     * Protected and not final, so subclasses can change where closing goes; onClose passes it to
     * setScreen as it is.
     */
    protected @Nullable Screen parent;
    private final int theme;
    /**
     * Zero until setPanel first runs.
     */
    private int panelLeft, panelTop, panelWidth, panelHeight;

    protected StyledPopup(@Nullable Screen parent, Component title, int theme) {
        super(title);
        this.parent = parent;
        this.theme = theme;
    }

    @Override
    protected void init() {
        // Screen.init also runs on resize with the widgets cleared, so initPopup has to rebuild
        // layout and widgets each time.
        initPopup();
    }

    protected abstract void initPopup();

    protected abstract ConfigIcons.Icon titleIcon();

    /// Dim text at the right end of the title row; none by default.
    protected @Nullable Component titleNote() {
        return null;
    }

    protected abstract void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    /// Sizes and centres the panel, keeping 8 px from each window edge.
    protected void setPanel(int width, int height) {
        // Example: in a 300x200 window, setPanel(320, 180) gives a 284x180 panel at left 8, top
        // 10.
        panelWidth = Math.min(width, this.width - 16);
        panelHeight = Math.min(height, this.height - 16);
        panelLeft = (this.width - panelWidth) / 2;
        panelTop = (this.height - panelHeight) / 2;
    }

    protected int contentLeft() {
        return panelLeft + PADDING;
    }

    protected int contentWidth() {
        return panelWidth - 2 * PADDING;
    }

    protected int contentTop() {
        return panelTop + TITLE;
    }

    protected int footerTop() {
        return panelTop + panelHeight - PADDING - FOOTER;
    }

    protected int footerButtonY() {
        // The 20 px buttons sit on the footer's bottom, 6 px below footerTop.
        return panelTop + panelHeight - PADDING - 20;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The mouse is passed as -1,-1 so the parent shows no hover state beneath the popup.
        if (parent != null) parent.extractRenderState(graphics, -1, -1, partialTick);
        // Set after the parent draws, since the parent may have set its own accent.
        ConfigStyle.use(theme);
        ConfigStyle.Colors colors = ConfigStyle.colors();
        graphics.fill(0, 0, width, height, 0x90000000);
        ConfigStyle.panel(graphics, panelLeft, panelTop, panelWidth, panelHeight);
        // The 2 px strip is inset 1 px each side so the outline's corners stay visible.
        GlazedBrand.fill(graphics, panelLeft + 1, panelTop, panelWidth - 2, 2, 0xFF);
        int left = contentLeft();
        titleIcon().draw(graphics, left, panelTop + 10, 10, ConfigStyle.accent());
        Component note = titleNote();
        // The title keeps 8 px from the note; with none, -8 gives it the whole row.
        int noteWidth = note == null ? -8 : Math.min(font.width(note), contentWidth() / 2);
        ConfigStyle.text(graphics, font, title.copy().withStyle(ChatFormatting.BOLD), left + 16, panelTop + 11,
                contentWidth() - 24 - noteWidth, colors.text());
        if (note != null) {
            ConfigStyle.text(graphics, font, note, left + contentWidth() - noteWidth, panelTop + 11, noteWidth, colors.textMuted());
        }
        graphics.fill(left, panelTop + TITLE - 5, left + contentWidth(), panelTop + TITLE - 4, colors.panelBorder());
        graphics.fill(left, footerTop(), left + contentWidth(), footerTop() + 1, ConfigStyle.withAlpha(colors.panelBorder(), 0x80));
        // Subclass content goes over the panel, and super then draws the widgets on top.
        extractPopup(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
