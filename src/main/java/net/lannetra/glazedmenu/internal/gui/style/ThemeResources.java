package net.lannetra.glazedmenu.internal.gui.style;

/// Finds the accent (ARGB) a mod's screens are drawn in: the one given, as no mod ships a theme file.
public final class ThemeResources {
    public static int resolve(String modId, int accent) {
        return accent;
    }
}
