// Stand-in: the game's narratable element.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {}
