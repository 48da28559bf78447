// Stand-in: the game's laid-out text.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    record Run(String text, Style style) {}

    /**
     * Lists styled runs, unlike the game's, which feeds characters to a sink.
     */
    List<Run> runs();

    static FormattedCharSequence of(List<Run> runs) {
        List<Run> copy = List.copyOf(runs);
        return () -> copy;
    }
}
