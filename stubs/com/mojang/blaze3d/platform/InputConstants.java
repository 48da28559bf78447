// Stand-in: the game's input constants (keys by scancode, A=4).
package com.mojang.blaze3d.platform;

import java.util.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1;
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    public static Key getKey(String name) {
        for (Type type : Type.values()) for (int c = 0; c < 256; c++) type.getOrCreate(c);
        // This stub names only codes 0 to 255 and fails with a NullPointerException on any other
        // name, where the game's lookup parses the code from the name or throws
        // IllegalArgumentException.
        return Objects.requireNonNull(BY_NAME.get(name), name);
    }

    public static Key getKey(KeyEvent event) { return Type.KEYBOARD.getOrCreate(event.key()); }

    /**
     * The game has KEYSYM, SCANCODE and MOUSE types and keys by GLFW code, unlike these two types.
     */
    public enum Type {
        // "code name display name" entries; other codes are named in names()
        KEYBOARD("keyboard", "-1 unknown Not Bound|40 enter Enter|41 escape Escape|42 backspace Backspace|43 tab Tab|44 space Space|"
                + "45 minus -|46 equal =|47 left.bracket [|48 right.bracket ]|49 backslash \\|51 semicolon ;|52 apostrophe '|"
                + "53 grave.accent `|54 comma ,|55 period .|56 slash /|57 caps.lock Caps Lock|74 home Home|76 delete Delete|77 end End|"
                + "79 right Right Arrow|80 left Left Arrow|81 down Down Arrow|82 up Up Arrow|224 left.control Left Control|"
                + "225 left.shift Left Shift|226 left.alt Left Alt|227 left.win Left Win|228 right.control Right Control|"
                + "229 right.shift Right Shift|230 right.alt Right Alt"),
        MOUSE("mouse", "0 left Left Button|1 right Right Button|2 middle Middle Button");

        private final String prefix;
        private final Map<Integer, String[]> table = new HashMap<>();
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix, String entries) {
            this.prefix = prefix;
            for (String entry : entries.split("\\|")) {
                String[] e = entry.split(" ", 3);
                table.put(Integer.parseInt(e[0]), new String[] {e[1], e[2]});
            }
        }

        // Not computeIfAbsent: the first key made can start InputConstants, which makes UNKNOWN.
        public Key getOrCreate(int code) {
            Key key = keys.get(code);
            if (key == null) {
                String[] names = names(code);
                keys.put(code, key = new Key(this, "key." + prefix + "." + names[0], names[1]));
                BY_NAME.put(key.getName(), key);
            }
            return key;
        }

        private String[] names(int c) {
            if (table.containsKey(c)) return table.get(c);
            if (this == MOUSE) return new String[] {"" + (c + 1), "Button " + (c + 1)};
            if (c >= 4 && c <= 29) return new String[] {"" + (char) ('a' + c - 4), "" + (char) ('A' + c - 4)};
            if (c >= 30 && c <= 39) return new String[] {"" + (c - 29) % 10, "" + (c - 29) % 10};
            if (c >= 58 && c <= 69) return new String[] {"f" + (c - 57), "F" + (c - 57)};
            return new String[] {"code." + c, "Key " + c};
        }
    }

    // One per type and code.
    public record Key(Type getType, String getName, String displayName) {
        public Component getDisplayName() { return Component.literal(displayName); }
    }
}
