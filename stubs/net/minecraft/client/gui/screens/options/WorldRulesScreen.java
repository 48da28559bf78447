// Stand-in for the game's Game Rules and Restrictions screens.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.*;

public class WorldRulesScreen extends Screen {
    private final Screen last;

    public WorldRulesScreen(Screen last, String title) {
        super(Component.translatable(title));
        this.last = last;
    }

    protected void init() {
        // Only a Done button is added, unlike the game's Game Rules screen, which lists the rules.
        addRenderableWidget(new Button(width / 2 - 100, height - 27, 200, 20, CommonComponents.GUI_DONE, button -> onClose()));
    }

    public void onClose() { minecraft.gui.setScreen(last); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, (width - font.width(title)) / 2, 15, 0xFFFFFFFF, true);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
