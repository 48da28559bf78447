// Stand-in: the game's font (6 px a character).
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /**
     * Every code point counts as 6 px here, so "il" measures 12, while the game's font gives each
     * glyph its own width.
     */
    public int width(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }
    public int width(Component text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return text.runs().stream().mapToInt(run -> width(run.text())).sum(); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int count = Math.clamp(maxWidth / CHAR_WIDTH, 0, text.codePointCount(0, text.length()));
        return text.substring(0, text.offsetByCodePoints(0, count));
    }

    // Wraps at line breaks and spaces (a longer word is cut); the lines keep the text's own style.
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            do {
                int end = rest.length() <= perLine ? rest.length() : rest.lastIndexOf(' ', perLine);
                if (end <= 0) end = Math.min(perLine, rest.length());
                lines.add(FormattedCharSequence.of(List.of(new FormattedCharSequence.Run(rest.substring(0, end), text.getStyle()))));
                rest = rest.substring(end).stripLeading();
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
