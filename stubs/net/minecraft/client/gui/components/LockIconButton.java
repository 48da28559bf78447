// Stand-in: the game's difficulty lock button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class LockIconButton extends Button {
    private boolean locked;

    public LockIconButton(int x, int y, OnPress onPress) {
        super(x, y, 20, 20, Component.translatable("narrator.button.difficulty_lock"), onPress);
    }

    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }

    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractWidgetRenderState(g, mouseX, mouseY, partialTick);
        // A plain box stands in for the game's lock sprites.
        g.fill(getX() + 6, getY() + 8, getX() + 14, getY() + 15, locked ? 0xFFFFD700 : 0xFFC0C0C0);
    }
}
