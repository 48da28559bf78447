// Stand-in: the game's translatable text contents.
package net.minecraft.network.chat.contents;

import java.util.IllegalFormatException;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.*;

public record TranslatableContents(String getKey, String fallback, Object[] getArgs) implements ComponentContents {
    public String text() {
        String format = Language.get(getKey, fallback != null ? fallback : getKey);
        Object[] shown = new Object[getArgs.length];
        for (int i = 0; i < shown.length; i++) shown[i] = getArgs[i] instanceof Component c ? c.getString() : getArgs[i];
        try {
            // String.format takes every Java placeholder, unlike the game, which accepts only %s,
            // %1$s forms and %%.
            return String.format(format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
