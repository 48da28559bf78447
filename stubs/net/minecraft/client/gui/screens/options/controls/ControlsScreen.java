// Stand-in: the game's Controls screen, plain.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.*;

public class ControlsScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;

    public ControlsScreen(Screen lastScreen, Options options) {
        super(Component.translatable("controls.title"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    protected void init() {
        // Only Done is added, unlike the game's Controls screen, which also opens mouse settings
        // and key binds.
        addRenderableWidget(new Button(width / 2 - 100, height - 27, 200, 20, CommonComponents.GUI_DONE, button -> onClose()));
    }

    public void onClose() {
        options.save();
        minecraft.gui.setScreen(lastScreen);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.text(font, title, (width - font.width(title)) / 2, 15, 0xFFFFFFFF, true);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
