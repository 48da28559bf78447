// Stand-in: the game's client.
package net.minecraft.client;

import java.nio.file.Path;
import net.fabricmc.loader.stub.Agent;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.storage.WorldData;

public class Minecraft {
    private static Minecraft instance;
    public final Path gameDirectory;
    public final Font font = new Font();
    public final Gui gui;
    public final Options options;
    private final SoundManager soundManager = new SoundManager();
    /**
     * Always present here, whereas the game's singleplayer server is null outside a world.
     */
    private final IntegratedServer singleplayerServer = new IntegratedServer(new WorldData("New World"));
    private ServerData currentServer;
    private int ticks;

    public Minecraft(Path gameDirectory, int width, int height) {
        instance = this;
        this.gameDirectory = gameDirectory;
        options = new Options(gameDirectory);
        gui = new Gui(width, height);
        Agent.startClient();
        gui.setOverlay(new LoadingOverlay());
        gui.setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() { return instance; }
    public SoundManager getSoundManager() { return soundManager; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public ServerData getCurrentServer() { return currentServer; }
    public void setCurrentServer(ServerData server) { currentServer = server; }
    public int ticks() { return ticks; }

    // One tick (20 a second): the loading overlay goes after the first second.
    public void tick() {
        // Fixed at tick 20, whereas the game's overlay leaves when resource loading ends.
        if (++ticks >= 20) gui.setOverlay(null);
        gui.tick();
    }
}
