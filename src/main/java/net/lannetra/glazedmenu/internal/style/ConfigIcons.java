package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/// Small icons drawn in code from 8x8 bitmaps, no textures.
public final class ConfigIcons {
    public interface Icon {
        void draw(GuiGraphicsExtractor graphics, int x, int y, int size, int color);
    }

    public static final Icon GEAR = bitmap(0x187E66E7E7667E18L);
    public static final Icon CHECK = bitmap(0x00010386CC783000L);
    public static final Icon STAR = bitmap(0x1818FF7E3C7E6642L);
    public static final Icon SCOPE_WORLD = bitmap(0x3C66A5FFA5663C00L);
    public static final Icon LOCK = bitmap(0x3C4242FFE7E7FF00L);
    public static final Icon LAN = bitmap(0x3C243C187E42E7E7L);
    public static final Icon KEYBOARD = bitmap(0x00FFABD5C3FF0000L);
    public static final Icon RESET = bitmap(0x3D43878081423C00L);
    public static final Icon MODE = bitmap(0x3C4E8F8F8F8F4E3CL);

    /// A byte a row, the top row first and the high bit left; each cell is a size/8 square.
    private static Icon bitmap(long bits) {
        return (graphics, x, y, size, color) -> {
            for (int cell = 0; cell < 64; cell++) {
                if ((bits << cell) < 0) {
                    int row = cell / 8, column = cell % 8;
                    graphics.fill(x + column * size / 8, y + row * size / 8,
                            x + (column + 1) * size / 8, y + (row + 1) * size / 8, color);
                }
            }
        };
    }
}
