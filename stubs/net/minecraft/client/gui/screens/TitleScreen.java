// Stand-in: the game's title screen, with buttons to the screens the mod changes.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.translatable("narrator.screen.title")); }

    protected void init() {
        int x = width / 2 - 100, y = height / 4 + 48;
        addRenderableWidget(new Button(x, y, 200, 20, Component.translatable("menu.worldOptions"),
                button -> minecraft.gui.setScreen(new WorldOptionsScreen(this, minecraft.getSingleplayerServer()))));
        addRenderableWidget(new Button(x, y + 24, 200, 20, Component.translatable("options.controls"),
                button -> minecraft.gui.setScreen(new ControlsScreen(this, minecraft.options))));
        addRenderableWidget(new Button(x, y + 48, 200, 20, Component.translatable("menu.joinServer"), button -> join("localhost:25565")));
    }

    // Joins the server at the address, as the server list does.
    public void join(String address) {
        ConnectScreen.startConnecting(this, minecraft, ServerAddress.parseString(address),
                new ServerData(Component.translatable("selectServer.defaultName").getString(), address), false, null);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The title is plain text on a flat colour, where the game shows its logo and a panorama.
        g.fill(0, 0, width, height, 0xFF2E3440);
        g.text(font, title, (width - font.width(title)) / 2, height / 4, 0xFFFFFFFF, true);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
