// Stand-in: the game's connecting screen (a plain TCP connect).
package net.minecraft.client.gui.screens;

import java.io.IOException;
import java.net.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.*;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private Component status = Component.translatable("connect.connecting");
    private volatile Component result;

    private ConnectScreen(Screen parent) { super(Component.translatable("connect.connecting")); this.parent = parent; }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress hostAndPort, ServerData data,
            boolean isQuickPlay, TransferState transferState) {
        var screen = new ConnectScreen(parent);
        minecraft.setCurrentServer(data);
        minecraft.gui.setScreen(screen);
        Thread.ofPlatform().daemon().start(() -> screen.connect(hostAndPort));
    }

    /**
     * Only opens and closes a TCP socket, with a 5-second timeout, and shows the outcome; unlike
     * the game, it sends no handshake or login and joins no world.
     */
    private void connect(ServerAddress address) {
        try (var socket = new Socket()) {
            socket.connect(new InetSocketAddress(address.host(), address.port()), 5000);
            result = Component.translatable("connect.joining");
        } catch (IOException e) {
            result = Component.translatable("disconnect.genericReason", String.valueOf(e.getMessage()));
        }
    }

    protected void init() {
        addRenderableWidget(new Button(width / 2 - 100, height / 4 + 132, 200, 20, CommonComponents.GUI_CANCEL, button -> {
            minecraft.setCurrentServer(null);
            minecraft.gui.setScreen(parent);
        }));
    }

    public void tick() { if (result != null) status = result; }
    public boolean shouldCloseOnEsc() { return false; }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.text(font, status, (width - font.width(status)) / 2, height / 2 - 50, 0xFFFFFFFF, true);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
