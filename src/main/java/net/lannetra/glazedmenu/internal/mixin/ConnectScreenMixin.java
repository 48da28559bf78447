/*
 * Redraws the game's connect-to-server screen in Glazed Menu's working view and tells the later
 * loading screen which server is being joined. At the head of startConnecting it passes the
 * server's key, name and data to LoadingLook. When replaceLoading is on, init ends by swapping the
 * game's buttons for flat ones that click the removed originals. Rendering then draws WorkingLook
 * with the screen's status text and the widgets, and cancels the game's own drawing.
 */
package net.lannetra.glazedmenu.internal.mixin;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.game.LoadingLook;
import net.lannetra.glazedmenu.internal.game.WorkingLook;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// The screen shown while connecting to a server, drawn in Glazed Menu's
/// working view when loading screens are replaced.
@Mixin(ConnectScreen.class)
public abstract class ConnectScreenMixin extends Screen {
    /**
     * The connecting screen's current status text, passed to WorkingLook so the working view shows
     * the same progress.
     */
    @Shadow private Component status;

    /**
     * Present only so the class can extend Screen, which has no constructor without arguments.
     */
    private ConnectScreenMixin(Component title) {
        super(title);
    }

    /// Tells the loading screen that follows which server it is loading.
    @Inject(method = "startConnecting", at = @At("HEAD"))
    private static void glazedmenu$expect(Screen parent, Minecraft minecraft, ServerAddress hostAndPort,
            ServerData data, boolean isQuickPlay, TransferState transferState, CallbackInfo info) {
        // The key is derived from the server's IP string, so the loading screen can match it to
        // this server.
        LoadingLook.expect(LoadingLook.serverKey(data.ip), data.name);
        LoadingLook.connecting(data);
    }

    /// Swaps the game's buttons for flat ones that press the original.
    @Inject(method = "init", at = @At("TAIL"))
    private void glazedmenu$button(CallbackInfo info) {
        if (!GlazedSettings.replaceLoading()) {
            return;
        }
        // Walks a copy of the children so that removing and adding widgets does not change the
        // list being iterated.
        for (var child : List.copyOf(children())) {
            if (child instanceof Button game
                    && !(child instanceof FlatButton)) {
                removeWidget(game);
                // The removed game button still handles the click: pressing the flat button sends
                // a left click at the centre of the old button, so a button at x 100 with width
                // 200 is clicked at x 200, and its own action runs.
                var cancel = addRenderableWidget(FlatButton.of(game.getMessage(), 84,
                        button -> game.mouseClicked(new MouseButtonEvent(game.getX() + game.getWidth() / 2.0,
                                game.getY() + game.getHeight() / 2.0, new MouseButtonInfo(InputConstants.MOUSE_BUTTON_LEFT, 0)), false)));
                // Centred horizontally, 30 pixels above the bottom of the screen.
                cancel.setPosition((width - 84) / 2, height - 30);
            }
        }
    }

    /// Draws the working view in place of the game's own, then the widgets.
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void glazedmenu$content(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                    float partialTick, CallbackInfo info) {
        // With the setting off, the method returns without cancelling, so the game draws its own
        // screen.
        if (!GlazedSettings.replaceLoading()) {
            return;
        }
        WorkingLook.extract(graphics, font, width, height, status);
        // Screen's own rendering draws the widgets, including the flat buttons, over the working
        // view; cancelling afterwards skips ConnectScreen's original drawing.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        info.cancel();
    }
}
