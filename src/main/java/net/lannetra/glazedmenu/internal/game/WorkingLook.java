package net.lannetra.glazedmenu.internal.game;

import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/// The working view drawn while the game connects: the server's name, the
/// game's own status, and a small indicator that moves while it works.
public final class WorkingLook {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 64;

    private WorkingLook() {
    }

    public static void extract(GuiGraphicsExtractor graphics, Font font, int width, int height, Component status) {
        graphics.fill(0, 0, width, height, ConfigStyle.colors().background());
        int left = (width - WIDTH) / 2;
        // Above the centre, clear of the Cancel button 30 px above the bottom edge.
        int top = (height - HEIGHT) / 2 - 20;
        ConfigStyle.panel(graphics, left, top, WIDTH, HEIGHT);
        GlazedBrand.fill(graphics, left + 1, top, WIDTH - 2, 2, 0xD0);
        String name = LoadingLook.serverName();
        if (name != null) {
            ConfigStyle.centeredText(graphics, font, Component.literal(name).withStyle(ChatFormatting.BOLD),
                    width / 2, top + 12, WIDTH - 24, ConfigStyle.colors().text());
        }
        ConfigStyle.centeredText(graphics, font, status, width / 2, top + 28, WIDTH - 24, ConfigStyle.colors().textDim());
        // A 40 px block slides along the 200 px track and back every two seconds.
        int track = WIDTH - 40;
        int phase = (int) (System.currentTimeMillis() % 2000L * 2 * (track - 40) / 2000L);
        int x = left + 20 + (phase <= track - 40 ? phase : 2 * (track - 40) - phase);
        ConfigStyle.rect(graphics, left + 20, top + 46, track, 4, ConfigStyle.colors().button());
        ConfigStyle.rect(graphics, x, top + 46, 40, 4, ConfigStyle.accent());
    }
}
