// Stand-in: the game's holder of the screen and overlay.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;

public class Gui {
    private Screen screen;
    private Overlay overlay;
    private int width, height;

    public Gui(int width, int height) { this.width = width; this.height = height; }

    public Screen screen() { return screen; }
    public Overlay overlay() { return overlay; }
    public void setOverlay(Overlay overlay) { this.overlay = overlay; }
    public int width() { return width; }
    public int height() { return height; }
    public void tick() { screen.tick(); }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        // A null screen always becomes a new TitleScreen in this stub; the game does that only
        // when no world is loaded.
        this.screen = screen = screen != null ? screen : new TitleScreen();
        screen.added();
        screen.init(width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        screen.resize(width, height);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xFF000000);
        screen.extractRenderState(g, mouseX, mouseY, partialTick);
        if (overlay != null) overlay.extractRenderState(g, mouseX, mouseY, partialTick);
        g.extractDeferredElements(Minecraft.getInstance().font);
    }
}
