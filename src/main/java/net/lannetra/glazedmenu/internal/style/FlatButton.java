/*
 * A Button whose look is replaced by a flat fill and outline from ConfigStyle's current palette
 * and accent, built through static factories and chained setters. Each frame it picks the fill and
 * text colour from active, hover and style, then centres an optional 10 px icon and the clipped
 * label as one block. Click and key handling stay the game's Button behaviour.
 */
package net.lannetra.glazedmenu.internal.style;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/// A button drawn flat in the palette, with an optional icon before its label.
public final class FlatButton extends Button {
    /**
     * PRIMARY fills with the current accent whether hovered or not; NORMAL uses the button and
     * buttonHover colours.
     */
    public enum Style { NORMAL, PRIMARY }

    private @Nullable ConfigIcons.Icon icon;
    private Style style = Style.NORMAL;

    private FlatButton(int width, Component label, OnPress onPress) {
        // Created at 0,0 and always 20 px tall; callers position it afterwards, as StyledScreen
        // does with setPosition.
        super(0, 0, width, 20, label, onPress);
    }

    public static FlatButton of(Component label, int width, OnPress onPress) {
        return new FlatButton(width, label, onPress);
    }

    /// A 20x20 button showing only the icon; the text is its tooltip.
    public static FlatButton icon(ConfigIcons.Icon icon, Component tooltip, OnPress onPress) {
        // The empty label makes the drawing reserve 10 px for the icon alone, so the icon sits
        // centred.
        return new FlatButton(20, CommonComponents.EMPTY, onPress).withIcon(icon).tooltip(tooltip);
    }

    public FlatButton withIcon(ConfigIcons.Icon icon) {
        this.icon = icon;
        return this;
    }

    public FlatButton tooltip(Component text) {
        // Replaces any earlier tooltip and returns this for chaining.
        setTooltip(Tooltip.create(text));
        return this;
    }

    public FlatButton style(Style style) {
        this.style = style;
        return this;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ConfigStyle.Colors colors = ConfigStyle.colors();
        // Only active buttons count as lit, so disabled ones ignore hover.
        boolean lit = active && isHovered();
        // Disabled is tested first, so a disabled PRIMARY button shows buttonDisabled, not the
        // accent.
        int fill = !active ? colors.buttonDisabled() : style == Style.PRIMARY ? ConfigStyle.accent()
                : lit ? colors.buttonHover() : colors.button();
        ConfigStyle.rect(graphics, getX(), getY(), width, height, fill);
        ConfigStyle.outline(graphics, getX(), getY(), width, height, lit ? colors.text() : colors.panelBorder());
        // PRIMARY text takes black or white against the accent fill, so it stays readable whatever
        // the screen's theme.
        int ink = !active ? colors.textMuted() : style == Style.PRIMARY ? ConfigStyle.readableOn(fill) : colors.text();
        // The icon and the label are centred together, the label cut to fit.
        Font font = Minecraft.getInstance().font;
        // 10 px for the icon alone, 14 px when a label follows, leaving a 4 px gap.
        int iconWidth = icon == null ? 0 : getMessage().getString().isEmpty() ? 10 : 14;
        // A 4 px margin is kept at each side. Example: a 100 px button with an icon and a 60 px
        // label gives min(60, 78) = 60, so the block starts at getX() + 13 and the label at getX()
        // + 27.
        int labelWidth = Math.min(font.width(getMessage()), width - 8 - iconWidth);
        int x = getX() + (width - iconWidth - labelWidth) / 2;
        if (icon != null) icon.draw(graphics, x, getY() + (height - 10) / 2, 10, ink);
        // A narrow button can leave labelWidth zero or below, e.g. 20 - 8 - 14 = -2, and then no
        // label is drawn.
        if (labelWidth > 0) ConfigStyle.text(graphics, font, getMessage(), x + iconWidth, getY() + (height - 8) / 2, labelWidth, ink);
    }
}
