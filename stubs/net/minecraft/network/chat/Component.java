// Stand-in: the game's text component.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.network.chat.contents.*;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
    ComponentContents getContents();
    Style getStyle();
    List<Component> getSiblings();

    static MutableComponent literal(String text) { return new MutableComponent(new PlainTextContents(text)); }
    static MutableComponent translatable(String key, Object... args) { return translatableWithFallback(key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args));
    }

    default String getString() {
        var text = new StringBuilder(getContents().text());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    default MutableComponent copy() {
        var copy = new MutableComponent(getContents()).setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    /**
     * Gives one run per component in tree order, unlike the game, which hands this to the current
     * language, and that can reorder right-to-left text.
     */
    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        collect(this, Style.EMPTY, runs);
        return FormattedCharSequence.of(runs);
    }

    private static void collect(Component component, Style parent, List<FormattedCharSequence.Run> into) {
        Style style = component.getStyle().inherit(parent);
        into.add(new FormattedCharSequence.Run(component.getContents().text(), style));
        component.getSiblings().forEach(sibling -> collect(sibling, style, into));
    }
}
