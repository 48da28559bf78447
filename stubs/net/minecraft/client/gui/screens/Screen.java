// Stand-in: the game's screen.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.*;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ContainerEventHandler, Renderable {
    protected final Component title;
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = minecraft.font;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private boolean initialized;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<? extends GuiEventListener> children() { return children; }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        if (initialized) repositionElements();
        else init();
        initialized = true;
    }

    public void resize(int width, int height) { init(width, height); }
    protected void init() {}
    protected void repositionElements() { rebuildWidgets(); }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) { children.remove(widget); }
    public void added() {}
    public void removed() {}
    public void tick() {}
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.gui.setScreen(null); }

    /**
     * Only Escape is handled here; the game's screen also moves focus with Tab and the arrow keys.
     */
    public boolean keyPressed(KeyEvent event) {
        if (!event.isEscape() || !shouldCloseOnEsc()) return ContainerEventHandler.super.keyPressed(event);
        onClose();
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (var child : List.copyOf(children)) ((Renderable) child).extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
