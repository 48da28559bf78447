// Stand-in: the game's key bind and its lookup from key to bind.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.*;
import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private InputConstants.Key key;
    private boolean down;

    public enum Category {
        MOVEMENT, GAMEPLAY, INVENTORY, MULTIPLAYER;

        public Component label() { return Component.translatable("key.categories." + name().toLowerCase()); }
    }

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        key = defaultKey = type.getOrCreate(code);
        this.category = category;
        ALL.put(name, this);
        resetMapping();
    }

    public static void resetMapping() {
        MAP.clear();
        for (var m : ALL.values()) if (!m.isUnbound()) MAP.putIfAbsent(m.key, m);
    }

    public static void set(InputConstants.Key key, boolean down) { if (MAP.get(key) instanceof KeyMapping m) m.down = down; }

    public boolean isDown() { return down; }
    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public void setKey(InputConstants.Key key) { this.key = key; }
    public String saveString() { return key.getName(); }
    public boolean isUnbound() { return key == InputConstants.UNKNOWN; }
    public boolean isDefault() { return key == defaultKey; }
    public boolean same(KeyMapping other) { return key == other.key; }
    /**
     * Names within a category are compared as raw keys, while the game compares their translated
     * text.
     */
    public int compareTo(KeyMapping o) { return category != o.category ? category.compareTo(o.category) : name.compareTo(o.name); }
}
