// Stand-in: the game's world data.
package net.minecraft.world.level.storage;

public record WorldData(String getLevelName) {}
