// Stand-in: the game's server and the world's settings.
package net.minecraft.server;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    public enum MultiplayerScope {
        OFF, LAN;

        public Component getDisplayName() { return Component.translatable(key()); }
        public Component getTooltip() { return Component.translatable(key() + ".tooltip"); }
        private String key() { return "menu.multiplayerOptions.scope." + name().toLowerCase(); }
    }

    private final WorldData worldData;
    protected MultiplayerScope scope = MultiplayerScope.OFF;
    protected int port = 25565;
    /**
     * Difficulty and game modes live in these fields with fixed defaults, unlike the game, where
     * they are read from and written to the world data.
     */
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected GameType defaultGameType = GameType.SURVIVAL, playerGameType = GameType.SURVIVAL;
    protected boolean difficultyLocked, commandsAllowed, guestCommands, forceGameMode;

    protected MinecraftServer(WorldData worldData) { this.worldData = worldData; }

    public WorldData getWorldData() { return worldData; }
    public MultiplayerScope getMultiplayerScope() { return scope; }
    public int getPort() { return port; }
    public Difficulty getDifficulty() { return difficulty; }
    public boolean isDifficultyLocked() { return difficultyLocked; }
    public GameType getDefaultGameType() { return defaultGameType; }
    public GameType getPlayerGameType() { return playerGameType; }
    public boolean isCommandsAllowed() { return commandsAllowed; }
    public boolean isGuestCommands() { return guestCommands; }
    public boolean isForceGameMode() { return forceGameMode; }
}
