package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.gui.WelcomePopup;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// Looks for the title screen after every game tick, for the welcome popup.
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void glazedmenu$welcome(CallbackInfo info) {
        WelcomePopup.tick((Minecraft) (Object) this);
    }
}
