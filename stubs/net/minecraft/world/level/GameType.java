// Stand-in: the game's game modes.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public Component getShortDisplayName() { return Component.translatable("gameMode." + name().toLowerCase()); }
}
