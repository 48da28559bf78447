package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/// Glazed Menu's own colours.
public final class GlazedBrand {
    public static final int THEME = 0xFF4F8FE8;

    /// Eight bands blending the two glaze colours from left to right.
    public static void fill(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int alpha) {
        for (int i = 0; i < 8; i++) {
            graphics.fill(x + width * i / 8, y, x + width * (i + 1) / 8, y + height,
                    ConfigStyle.withAlpha(ConfigStyle.mix(THEME, 0xFFC46FD8, i / 7f), alpha));
        }
    }
}
