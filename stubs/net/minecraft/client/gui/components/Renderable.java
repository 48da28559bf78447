// Stand-in: the game's drawable element.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Renderable { void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick); }
