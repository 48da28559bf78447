// Stand-in: the singleplayer world's server.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.options.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(WorldData worldData) { super(worldData); }

    public void setDifficulty(Difficulty difficulty, boolean locked) {
        boolean changed = this.difficulty != difficulty || difficultyLocked != locked;
        this.difficulty = difficulty;
        difficultyLocked = locked;
        if (changed && Minecraft.getInstance().gui.screen() instanceof HasDifficultyReaction screen) screen.onDifficultyChanged();
    }

    public void setCommandsAllowed(boolean allowed) {
        boolean changed = commandsAllowed != allowed;
        commandsAllowed = allowed;
        if (changed && Minecraft.getInstance().gui.screen() instanceof HasGamemasterPermissionReaction screen) {
            screen.onGamemasterPermissionChanged(allowed);
        }
    }

    public void setGameModes(GameType defaultGameType, GameType playerGameType) {
        this.defaultGameType = defaultGameType;
        this.playerGameType = playerGameType;
    }

    public void setGuestRules(boolean guestCommands, boolean forceGameMode) {
        this.guestCommands = guestCommands;
        this.forceGameMode = forceGameMode;
    }

    // Opens the world to LAN on the port, or closes it.
    public void publish(boolean lan, int port) {
        // Only records scope and port, unlike the game, where opening a world to LAN starts a
        // network listener on the port.
        scope = lan ? MultiplayerScope.LAN : MultiplayerScope.OFF;
        this.port = port;
    }
}
