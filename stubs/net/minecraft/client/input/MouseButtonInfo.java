// Stand-in: the game's mouse button info.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
