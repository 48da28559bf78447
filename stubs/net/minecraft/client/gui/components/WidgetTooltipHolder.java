// Stand-in: the game's holder of a widget's tooltip.
package net.minecraft.client.gui.components;

public class WidgetTooltipHolder {
    private Tooltip tooltip;

    public void set(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip get() { return tooltip; }
}
