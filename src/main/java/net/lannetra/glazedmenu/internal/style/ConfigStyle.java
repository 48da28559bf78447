/*
 * Holds the active palette and accent as static state shared by every styled screen and widget,
 * along with colour arithmetic and flat drawing helpers built on GuiGraphicsExtractor.fill.
 * Screens call use with their theme at the start of each frame, so accent() returns whatever the
 * last drawing screen set. toggleMode switches every screen between the two fixed palettes at
 * once. The text helpers draw without shadow and clip wide text with an ellipsis.
 */
package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/// The palette and the drawing helpers every styled screen uses. Colours are ARGB.
public final class ConfigStyle {
    public record Colors(int background, int panel, int panelBorder, int text, int textDim, int textMuted,
                         int button, int buttonHover, int buttonDisabled, int toggleOff, int knob,
                         int success, int warning, int error, int rowHover, int modified) {
    }

    private static final Colors DARK = new Colors(0xFF15171C, 0xFF1F2229, 0xFF383D48, 0xFFECEFF4, 0xFFB9BFCC,
            0xFF7A8190, 0xFF2B2F38, 0xFF383D48, 0xFF23262C, 0xFF454B58, 0xFFF2F4F8,
            0xFF5CBF78, 0xFFE5B454, 0xFFE26464, 0x1CFFFFFF, 0xFF5FA8E0);
    private static final Colors LIGHT = new Colors(0xFFE6E9EF, 0xFFF8F9FB, 0xFFC3C9D4, 0xFF1D2128, 0xFF4A515E,
            0xFF8A919E, 0xFFE8EBF0, 0xFFD8DDE6, 0xFFEEF0F3, 0xFFBDC4CF, 0xFFFFFFFF,
            0xFF2E9B50, 0xFFC0820E, 0xFFCF3B3B, 0x12000000, 0xFF2F7FD0);

    /**
     * Static, so a mode switch holds for every screen drawn afterwards.
     */
    private static Colors colors = DARK;
    private static int accent = GlazedBrand.THEME;

    public static Colors colors() {
        return colors;
    }

    static void toggleMode() {
        // Compares by reference against the two constants; colors only ever holds one of them.
        colors = colors == DARK ? LIGHT : DARK;
    }

    /// The accent of the screen being drawn now.
    public static int accent() {
        return accent;
    }

    /**
     * Called by popups and screens before they draw; nothing restores the earlier value, so the
     * last caller's theme stays.
     */
    static void use(int theme) {
        accent = theme;
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the low 24 colour bits and puts alpha in the top byte, e.g. withAlpha(0xFF123456,
        // 0x80) gives 0x80123456; alpha is expected within 0 to 255.
        return alpha << 24 | color & 0xFFFFFF;
    }

    /// Blends each channel, alpha too: 0 gives from, 1 gives to.
    public static int mix(int from, int to, float amount) {
        int result = 0;
        // Shifts 0, 8, 16 and 24 cover blue, green, red and alpha. Example: mix(0xFF000000,
        // 0xFFFFFFFF, 0.5f) rounds 127.5 to 128 in each colour channel and keeps alpha 255, giving
        // 0xFF808080; amount is expected within 0 to 1.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            result |= Math.round(a + ((to >>> shift & 0xFF) - a) * amount) << shift;
        }
        return result;
    }

    /// Black or white, whichever reads better on the background.
    public static int readableOn(int background) {
        // The weights sum to 1000, so light runs from 0 to 255000, and alpha is ignored. Example:
        // the theme 0xFF4F8FE8 gives 79*299 + 143*587 + 232*114 = 134010, which is under 150000,
        // so white is chosen.
        int light = (background >> 16 & 0xFF) * 299 + (background >> 8 & 0xFF) * 587 + (background & 0xFF) * 114;
        return light > 150_000 ? 0xFF000000 : 0xFFFFFFFF;
    }

    public static void rect(GuiGraphicsExtractor g, int x, int y, int width, int height, int color) {
        g.fill(x, y, x + width, y + height, color);
    }

    public static void outline(GuiGraphicsExtractor g, int x, int y, int width, int height, int color) {
        // The top and bottom rows span the full width, and the side columns skip those rows, so no
        // pixel is filled twice.
        g.fill(x, y, x + width, y + 1, color);
        g.fill(x, y + height - 1, x + width, y + height, color);
        g.fill(x, y + 1, x + 1, y + height - 1, color);
        g.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /// A box with its corner pixels left out.
    public static void iconFrame(GuiGraphicsExtractor g, int x, int y, int width, int height, int color) {
        g.fill(x + 1, y, x + width - 1, y + height, color);
        g.fill(x, y + 1, x + width, y + height - 1, color);
    }

    public static void panel(GuiGraphicsExtractor g, int x, int y, int width, int height) {
        panel(g, x, y, width, height, true);
    }

    /// Fill and border, and a shadow below and right when asked.
    public static void panel(GuiGraphicsExtractor g, int x, int y, int width, int height, boolean shadow) {
        // The shadow goes first, offset by 2, so the panel covers all of it except 2 px strips on
        // the right and bottom.
        if (shadow) rect(g, x + 2, y + 2, width, height, 0x40000000);
        rect(g, x, y, width, height, colors.panel());
        outline(g, x, y, width, height, colors.panelBorder());
    }

    /// Draws the text without shadow, cut to maxWidth with "..." when it is wider.
    public static void text(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int maxWidth, int color) {
        g.text(font, clip(font, text, maxWidth), x, y, color, false);
    }

    public static void centeredText(GuiGraphicsExtractor g, Font font, Component text, int centerX, int y, int maxWidth, int color) {
        // Centres on the width actually drawn, capped at maxWidth, so clipped text is centred too.
        text(g, font, text, centerX - Math.min(font.width(text), maxWidth) / 2, y, maxWidth, color);
    }

    private static Component clip(Font font, Component text, int maxWidth) {
        // Text that fits is returned unchanged, with all its inner styles; otherwise the kept part
        // is shortened by the width of the ellipsis.
        if (font.width(text) <= maxWidth) return text;
        // Only the outer style is kept on a cut text.
        return Component.literal(font.plainSubstrByWidth(text.getString(), maxWidth - font.width("...")) + "...")
                .setStyle(text.getStyle());
    }
}
