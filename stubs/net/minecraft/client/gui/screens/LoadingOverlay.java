// Stand-in: the game's loading overlay.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class LoadingOverlay extends Overlay {
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int w = g.guiWidth(), h = g.guiHeight();
        g.fill(0, 0, w, h, 0xFFEF323D);
        // Progress follows the tick count, not resource reloading as in the game.
        g.fill(w / 4, h / 2, w / 4 + Minecraft.getInstance().ticks() * (w / 2) / 20, h / 2 + 6, 0xFFFFFFFF);
    }
}
