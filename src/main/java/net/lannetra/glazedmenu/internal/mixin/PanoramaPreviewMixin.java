/*
 * Cancels PanoramaRenderer.render at its start for any call made while LivePreview reports
 * drawing, and leaves every other call unchanged.
 */
package net.lannetra.glazedmenu.internal.mixin;

import net.lannetra.glazedmenu.internal.gui.setup.LivePreview;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PanoramaRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PanoramaRenderer.class)
public abstract class PanoramaPreviewMixin {

    // Skips the panorama while the live preview is being drawn
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void glazedmenu$noPreviewPanorama(GuiGraphics graphics, int width, int height, float fade, float partialTick, CallbackInfo ci) {
        // Because the injection sits at HEAD, cancelling returns before any of render's own code
        // runs, so that call draws nothing.
        if (LivePreview.drawing()) ci.cancel();
    }
}
