// Stand-in: the game's text style (a colour only).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF); }
    /**
     * A format with no colour, such as bold, leaves the style unchanged, unlike the game, where
     * the style records it.
     */
    public Style applyFormat(ChatFormatting format) { return format.getColor() != null ? new Style(format.getColor()) : this; }
    public Style inherit(Style parent) { return color != null ? this : parent; }
}
