/*
 * Intercepts each screen handed to Gui.setScreen and returns the one to show in its place. The
 * game's controls screen becomes GameControlsScreen while the controls setting is on, and every
 * other screen, null included, goes through GlazedWorldOptionsScreen.replace. The rewrite happens
 * before the method body runs, so the rest of setScreen works on the replacement.
 */
package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.game.GlazedWorldOptionsScreen;
import net.lannetra.glazedmenu.internal.keys.GameControlsScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/// Swaps the game's screens for Glazed Menu's as they are opened.
@Mixin(Gui.class)
public abstract class GuiMixin {
    /**
     * With argsOnly at HEAD, the returned value overwrites the setScreen parameter before the
     * original code reads it.
     */
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen glazedmenu$replace(Screen screen) {
        // The parent is the screen showing now, as for World Options.
        if (screen instanceof ControlsScreen && GlazedSettings.replaceControls()) {
            Minecraft minecraft = Minecraft.getInstance();
            // The cast through Object is needed because the mixin is not a Gui to the Java
            // compiler; screen() still returns the outgoing screen here, since setScreen has not
            // swapped it yet.
            return new GameControlsScreen(((Gui) (Object) this).screen(), minecraft.options);
        }
        return GlazedWorldOptionsScreen.replace(screen);
    }
}
