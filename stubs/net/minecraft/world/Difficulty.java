// Stand-in: the game's difficulty.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public Component getDisplayName() { return Component.translatable("options.difficulty." + name().toLowerCase()); }
}
