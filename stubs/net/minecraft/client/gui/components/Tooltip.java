// Stand-in: the game's tooltip.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public record Tooltip(Component message) {
    public static Tooltip create(Component message) { return new Tooltip(message); }
    /**
     * Splits the text on every call, while the game's Tooltip caches its lines.
     */
    public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) { return minecraft.font.split(message, 170); }
}
