// Stand-in: the game's reaction to a gamemaster permission change.
package net.minecraft.client.gui.screens.options;

public interface HasGamemasterPermissionReaction { void onGamemasterPermissionChanged(boolean hasGamemasterPermission); }
