package net.lannetra.glazedmenu.internal.mixin;

import net.minecraft.client.gui.screens.WorldOptionsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/// Whether the port typed on the screen is valid, as the screen itself decided.
@Mixin(WorldOptionsScreen.class)
public interface WorldOptionsScreenAccessor {
    /**
     * The string must match the private field's name on WorldOptionsScreen.
     */
    @Accessor("portValid")
    boolean glazedmenu$portValid();
}
