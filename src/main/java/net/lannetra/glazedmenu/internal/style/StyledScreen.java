package net.lannetra.glazedmenu.internal.style;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/// A full-window frame: a 28 px top bar with the title, the body, and a 30 px bottom bar, at most
/// 560 px wide and centred, 6 px from the window's edges.
public abstract class StyledScreen extends Screen {
    private static final int TOP_BAR = 28;
    private static final int BOTTOM_BAR = 30;

    /// Draws a title icon in the size-wide square at x, y; false when there is none.
    public interface TitleIcon {
        boolean draw(GuiGraphicsExtractor graphics, int x, int y, int size);
    }

    private final int theme;

    protected StyledScreen(Component title, int theme) {
        super(title);
        this.theme = theme;
    }

    protected int frameWidth() {
        return Math.min(560, width - 12);
    }

    protected int frameLeft() {
        return (width - frameWidth()) / 2;
    }

    protected int topBarY() {
        return 6;
    }

    protected int bodyTop() {
        return topBarY() + TOP_BAR + 6;
    }

    protected int bottomBarY() {
        return height - 6 - BOTTOM_BAR;
    }

    protected int bodyBottom() {
        return bottomBarY() - 6;
    }

    /// The y that centres a 20 px widget in the bar starting at barY.
    protected int barWidgetY(int barY) {
        return barY + ((barY == topBarY() ? TOP_BAR : BOTTOM_BAR) - 20) / 2;
    }

    /// Adds the dark/light switch at the top bar's right end, margin px in.
    protected void addModeToggleAtEnd(int margin) {
        FlatButton toggle = addRenderableWidget(FlatButton.icon(ConfigIcons.MODE,
                Component.translatableWithFallback("glazedmenu.style.mode", "Switch between dark and light"),
                button -> ConfigStyle.toggleMode()));
        toggle.setPosition(frameLeft() + frameWidth() - margin - 20, barWidgetY(topBarY()));
    }

    protected void leave(@Nullable Screen next) {
        minecraft.gui.setScreen(next);
    }

    /// Where closing goes; null for the title screen.
    protected abstract @Nullable Screen parentScreen();

    @Override
    public void onClose() {
        leave(parentScreen());
    }

    /// The 12 px icon at the top bar's left, then the bold title within maxWidth.
    protected void extractTitle(GuiGraphicsExtractor graphics, Component title, int maxWidth, TitleIcon icon) {
        int x = frameLeft() + 10;
        if (icon.draw(graphics, x, topBarY() + 8, 12)) {
            x += 18;
            maxWidth -= 18;
        }
        ConfigStyle.text(graphics, font, title.copy().withStyle(ChatFormatting.BOLD), x, topBarY() + 10, maxWidth,
                ConfigStyle.colors().text());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ConfigStyle.use(theme);
        graphics.fill(0, 0, width, height, ConfigStyle.colors().background());
        extractPanels(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /// The top and bottom bars; subclasses draw their own panels over the body.
    protected void extractPanels(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ConfigStyle.panel(graphics, frameLeft(), topBarY(), frameWidth(), TOP_BAR);
        ConfigStyle.panel(graphics, frameLeft(), bottomBarY(), frameWidth(), BOTTOM_BAR);
    }
}
