package net.lannetra.glazedmenu.internal.mixin;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.WidgetTooltipHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/// The tooltip a widget shows, so a face drawing the widget can show it too.
@Mixin(AbstractWidget.class)
public interface AbstractWidgetAccessor {
    /**
     * The string must match the private field's name on AbstractWidget.
     */
    @Accessor("tooltip")
    WidgetTooltipHolder glazedmenu$tooltip();
}
