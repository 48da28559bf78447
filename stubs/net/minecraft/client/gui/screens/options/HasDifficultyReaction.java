// Stand-in: the game's reaction to a difficulty change.
package net.minecraft.client.gui.screens.options;

public interface HasDifficultyReaction { void onDifficultyChanged(); }
