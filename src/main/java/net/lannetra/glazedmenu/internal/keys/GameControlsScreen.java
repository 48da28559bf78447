/*
 * Builds a controls screen that draws clickable key tiles for a fixed keyboard layout or a mouse
 * strip, colored by whether each key carries binds or conflicts. Below the map sit two lists: the
 * binds on the picked tile (or every conflicting bind), and the game's control or mouse options
 * taken from a config edit session. Each init rebuilds everything: readKeys groups mappings by key
 * and finds conflicts, layoutCaps turns the tables into Cap rectangles, and fillBinds and
 * fillSettings fill the lists. picked, capturing, heldModifier and mouseView live in fields, so
 * they survive every rebuild.
 */
package net.lannetra.glazedmenu.internal.keys;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigGroup;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.core.GlazedPlatform;
import net.lannetra.glazedmenu.internal.gui.ConfigEditSession;
import net.lannetra.glazedmenu.internal.gui.ConfigEntryList;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.Nullable;

/**
 * A rebinding screen that shows the game's controls as a keyboard map (or mouse strip) with the
 * keys that carry binds highlighted, the bindings on the selected key (or all conflicting ones) in
 * a list below it, and the game's control options, all changeable right there.
 */
public final class GameControlsScreen extends StyledScreen {
    /** Key rows, as {@code {key code, width multiplier}} pairs. */
    private static final float[][][] KEYBOARD = {
            {{41, 1.154f}, {58, 1.154f}, {59, 1.154f},
                    {60, 1.154f}, {61, 1.154f}, {62, 1.154f},
                    {63, 1.154f}, {64, 1.154f}, {65, 1.154f},
                    {66, 1.154f}, {67, 1.154f}, {68, 1.154f},
                    {69, 1.152f}},
            {{53, 1}, {30, 1}, {31, 1}, {32, 1},
                    {33, 1}, {34, 1}, {35, 1}, {36, 1},
                    {37, 1}, {38, 1}, {39, 1}, {45, 1},
                    {46, 1}, {42, 2}},
            {{43, 1.5f}, {20, 1}, {26, 1}, {8, 1},
                    {21, 1}, {23, 1}, {28, 1}, {24, 1},
                    {12, 1}, {18, 1}, {19, 1},
                    {47, 1}, {48, 1}, {49, 1.5f}},
            {{57, 1.75f}, {4, 1}, {22, 1}, {7, 1},
                    {9, 1}, {10, 1}, {11, 1}, {13, 1},
                    {14, 1}, {15, 1}, {51, 1},
                    {52, 1}, {40, 2.25f}},
            {{225, 2.25f}, {29, 1}, {27, 1}, {6, 1},
                    {25, 1}, {5, 1}, {17, 1}, {16, 1},
                    {54, 1}, {55, 1}, {56, 1},
                    {229, 2.75f}},
            {{224, 1.5f}, {226, 1.5f}, {44, 6},
                    {230, 1.5f}, {228, 1.5f},
                    {80, 0.75f}, {82, 0.75f}, {81, 0.75f},
                    {79, 0.75f}}};
    /**
     * Each mouse entry has a width of 3 units, so the five fill 15 units. That matches every
     * KEYBOARD row: the top row is twelve 1.154 tiles plus 1.152, and the space row is four 1.5
     * tiles, 6 and four 0.75 tiles. layoutCaps centers the map on that 15-unit width.
     */
    private static final float[][] MOUSE = {{1, 3}, {2, 3},
            {3, 3}, {4, 3}, {5, 3}};

    /** Short caps labels for keys whose names are too wide for their tile. */
    private static final Map<Integer, String> SHORT = Map.ofEntries(
            Map.entry(41, "Esc"), Map.entry(42, "Bksp"),
            Map.entry(43, "Tab"), Map.entry(57, "Caps"),
            Map.entry(40, "Enter"), Map.entry(225, "Shift"),
            Map.entry(229, "Shift"), Map.entry(224, "Ctrl"),
            Map.entry(228, "Ctrl"), Map.entry(226, "Alt"),
            Map.entry(230, "Alt"), Map.entry(44, "Space"),
            Map.entry(80, "\u2190"), Map.entry(82, "\u2191"),
            Map.entry(81, "\u2193"), Map.entry(79, "\u2192"));

    /**
     * Pixels left empty after each tile, both across a row and between rows.
     */
    private static final int KEY_GAP = 2;

    /**
     * Screen that onClose returns to; may be null.
     */
    private final @Nullable Screen parent;
    private final Options options;
    /**
     * The game's mappings, sorted once and never changed, so every rebuild and the status count
     * see the same order.
     */
    private final List<KeyMapping> mappings;
    /**
     * Null when no "options" config exists for the game's mod source; the settings list then shows
     * a hint instead of values.
     */
    private final @Nullable ConfigEditSession session;

    /**
     * Bound mappings grouped by their parsed key; mappings whose key fails to parse all land under
     * UNKNOWN.
     */
    private final Map<InputConstants.Key, List<KeyMapping>> byKey = new HashMap<>();
    /**
     * Maps each conflicting mapping to the other mappings that share its key; pairs in which both
     * are still default are not counted.
     */
    private final Map<KeyMapping, List<KeyMapping>> conflicts = new HashMap<>();
    private final List<Cap> caps = new ArrayList<>();
    private boolean mouseView;
    /**
     * Tile whose binds are listed; UNKNOWN means the list shows conflicts instead.
     */
    private InputConstants.Key picked = InputConstants.UNKNOWN;
    /**
     * Mapping waiting for a new key; while non-null, clicks and key presses are taken for binding.
     */
    private @Nullable KeyMapping capturing;
    /**
     * First modifier pressed during capture, kept until a second key, or its own release,
     * completes the bind.
     */
    private InputConstants.Key heldModifier = InputConstants.UNKNOWN;
    /**
     * Set by bind changes and by added; tick turns it into one rebuild.
     */
    private boolean dirty;
    /**
     * Top and total height of the map panel, set by init and layoutCaps and read again when
     * drawing.
     */
    private int mapTop, mapHeight;
    private @Nullable Rows binds;
    private @Nullable ConfigEntryList settings;

    public GameControlsScreen(@Nullable Screen parent, Options options) {
        super(Component.translatable("controls.title"),
                ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
        this.parent = parent;
        this.options = options;
        // The array is cloned before sorting so the game's own keyMappings order is left
        // untouched.
        KeyMapping[] all = options.keyMappings.clone();
        Arrays.sort(all);
        this.mappings = List.of(all);
        // Takes the first config named "options" from the game's mod source; if none exists the
        // session stays null.
        Config config = ConfigSources.forMod("minecraft").stream()
                .filter(override -> override.name().equals("options"))
                .findFirst().orElse(null);
        this.session = config != null ? new ConfigEditSession(config) : null;
    }

    /**
     * One tile on the map; its width and height already exclude KEY_GAP, so contains never matches
     * the gap between tiles.
     */
    private record Cap(InputConstants.Key key, int x, int y, int width, int height, String label) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + width && my >= y && my < y + height;
        }
    }

    /**
     * Parses the mapping's save string back into a key; any parse failure yields UNKNOWN instead
     * of aborting the whole map.
     */
    private static InputConstants.Key keyOf(KeyMapping mapping) {
        try {
            return InputConstants.getKey(mapping.saveString());
        } catch (RuntimeException ignored) {
            return InputConstants.UNKNOWN;
        }
    }

    private static Component name(KeyMapping mapping) {
        return Component.translatable(mapping.getName());
    }

    @Override
    protected void init() {
        // The view buttons are placed right to left, starting just left of the mode toggle at the
        // frame's right edge.
        int right = frameLeft() + frameWidth() - 6 - 20 - 10;
        addModeToggleAtEnd(6);
        // The List button opens the list screen with this screen as its parent, so closing that
        // screen returns here.
        right = view(Component.translatableWithFallback("glazedmenu.controls.view.list", "List"), right, false,
                () -> leave(new GlazedKeysScreen(this, options)));
        right = view(Component.translatableWithFallback("glazedmenu.controls.view.mouse", "Mouse"), right, mouseView,
                () -> setView(true));
        view(Component.translatableWithFallback("glazedmenu.controls.view.keyboard", "Keyboard"), right, !mouseView,
                () -> setView(false));

        // Must run before layoutCaps, whose extra strip is built from byKey's keys.
        readKeys();

        int top = bodyTop();
        int height = bodyBottom() - top;
        this.mapTop = top;
        layoutCaps(height);

        // The lower panels start 6 pixels under the map and are at least 30 pixels tall, even when
        // the map fills the body.
        int lowerTop = top + mapHeight + 6;
        int lowerHeight = Math.max(30, bodyBottom() - lowerTop);
        int half = (frameWidth() - 6) / 2;
        // The list constructor takes no x, so the following call places it in the left half; the
        // settings list gets the right half the same way.
        binds = addRenderableWidget(new Rows(minecraft, half - 8, lowerHeight - 20, lowerTop + 16));
        binds.updateSizeAndPosition(half - 8, lowerHeight - 20, frameLeft() + 4, lowerTop + 16);
        settings = addRenderableWidget(new ConfigEntryList(minecraft, half - 8, lowerHeight - 20, lowerTop + 16));
        settings.updateSizeAndPosition(half - 8, lowerHeight - 20, frameLeft() + half + 6 + 4, lowerTop + 16);

        FlatButton done = addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, 84, button -> onClose())
                .style(FlatButton.Style.PRIMARY)
                .withIcon(ConfigIcons.CHECK));
        done.setPosition(frameLeft() + frameWidth() - 4 - 84, barWidgetY(bottomBarY()));
        // Both fills run after the lists exist; they return early while the lists are still null.
        fillBinds();
        fillSettings();
    }

    /**
     * Adds one header button right-aligned at `right`, 14 pixels wider than its label, and returns
     * the right edge for the next button with a 4-pixel gap.
     */
    private int view(Component label, int right, boolean active, Runnable action) {
        int width = font.width(label) + 14;
        FlatButton button = addRenderableWidget(FlatButton.of(label, width, pressed -> action.run())
                .style(active ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL));
        button.setHeight(18);
        button.setPosition(right - width, topBarY() + 5);
        return right - width - 4;
    }

    /**
     * Switching views clears the pick and any capture, since the key chosen in one view has no
     * tile in the other; rebuildWidgets then reruns init with the new family.
     */
    void setView(boolean mouse) {
        if (mouseView == mouse) {
            return;
        }
        mouseView = mouse;
        picked = InputConstants.UNKNOWN;
        capturing = null;
        rebuildWidgets();
    }

    /**
     * Layout is computed entirely in init, so a resize simply rebuilds every widget.
     */
    @Override
    protected void repositionElements() {
        rebuildWidgets();
    }

    /**
     * Rebuilds both maps from scratch. The conflict check compares every mapping with every other,
     * so it costs quadratic time in the number of mappings.
     */
    private void readKeys() {
        byKey.clear();
        conflicts.clear();
        for (KeyMapping mapping : mappings) {
            // Unbound mappings get no key group and are never checked as the first side of a
            // conflict.
            if (mapping.isUnbound()) {
                continue;
            }
            byKey.computeIfAbsent(keyOf(mapping), key -> new ArrayList<>()).add(mapping);
            // A clash is reported unless both mappings are still default. For example, two default
            // binds on the same key are left out, but once either is rebound onto the other's key,
            // both are listed.
            List<KeyMapping> same = mappings.stream()
                    .filter(other -> other != mapping && mapping.same(other)
                            && (!mapping.isDefault() || !other.isDefault()))
                    .toList();
            if (!same.isEmpty()) {
                conflicts.put(mapping, same);
            }
        }
    }

    /**
     * Turns the layout tables into Caps for the current view and sets mapHeight, which both init
     * and the panel drawing depend on.
     */
    private void layoutCaps(int height) {
        caps.clear();
        // LinkedHashMap keeps the strip in the order the keys were found in byKey.
        Map<InputConstants.Key, String> extra = new LinkedHashMap<>();
        InputConstants.Type family = mouseView ? InputConstants.Type.MOUSE : InputConstants.Type.KEYBOARD;
        List<float[][]> rows = new ArrayList<>();
        if (mouseView) {
            rows.add(MOUSE);
        } else {
            rows.addAll(Arrays.asList(KEYBOARD));
        }
        // Bound keys of this view's type that have no place on the map go into one extra strip below it.
        Set<InputConstants.Key> onMap = new HashSet<>();
        for (float[][] row : rows) {
            for (float[] key : row) {
                onMap.add(family.getOrCreate((int) key[0]));
            }
        }
        // Only keys of the shown family can go in the strip; bound mouse buttons never appear in
        // the keyboard view.
        for (InputConstants.Key key : byKey.keySet()) {
            if (key.getType() == family && !onMap.contains(key)) {
                extra.put(key, key.getDisplayName().getString());
            }
        }
        int rowCount = rows.size() + (extra.isEmpty() ? 0 : 1);

        // One width unit is a fifteenth of the frame minus 16 pixels of margin, capped at 42. A
        // frame 466 wide gives 450 / 15 = 30 pixels per unit.
        float unit = Math.min((frameWidth() - 16) / 15f, 42f);
        // Keyboard tiles take the room from 56% of the body over seven row slots, clamped between
        // 11 and the larger of 20 and 80% of a unit. With height 300 and unit 30: (168 - 12) / 7 =
        // 22, inside 11 to 24, so 22.
        int keyHeight = mouseView ? 22 : Math.clamp(
                (int) ((height * 0.56f - 12f) / 7), 11, Math.max(20, Math.round(unit * 0.8f)));
        int left = frameLeft() + (frameWidth() - Math.round(unit * 15)) / 2;
        int y = mapTop + 6;
        for (float[][] row : rows) {
            float x = left;
            for (float[] key : row) {
                InputConstants.Key input = family.getOrCreate((int) key[0]);
                // Both edges are rounded from the running float x, so rounding errors never add up
                // across a row and each tile starts where the previous one ended.
                int keyLeft = Math.round(x);
                int keyRight = Math.round(x + key[1] * unit);
                String label = !mouseView && SHORT.containsKey((int) key[0])
                        ? SHORT.get((int) key[0]) : input.getDisplayName().getString();
                // The SHORT labels apply only to keyboard tiles; mouse tiles always use the key's
                // display name.
                caps.add(new Cap(input, keyLeft, y, keyRight - keyLeft - KEY_GAP, keyHeight, label));
                x += key[1] * unit;
            }
            y += keyHeight + KEY_GAP;
        }
        if (!extra.isEmpty()) {
            int x = left;
            for (Map.Entry<InputConstants.Key, String> key : extra.entrySet()) {
                // A strip tile is at least one unit wide and otherwise fits its name plus 8
                // pixels.
                int width = Math.max(Math.round(unit), font.width(key.getValue()) + 8);
                if (x + width > left + Math.round(unit * 15)) {
                    break; // keys that don't fit the strip are left out
                }
                caps.add(new Cap(key.getKey(), x, y, width - KEY_GAP, keyHeight, key.getValue()));
                x += width;
            }
        }
        // Counts one extra row when the strip exists. Six keyboard rows at keyHeight 22 give 6 *
        // 24 + 10 = 154 pixels.
        this.mapHeight = rowCount * (keyHeight + KEY_GAP) + 10;
    }

    /**
     * Draws a cap's label, adaptively: full size when it fits the tile's readable width,
     * centered and scaled down as a whole (never smaller than half) when it doesn't — so a
     * bind or modifier stays legible without the label spilling over neighboring tiles.
     */
    private void extractCapLabel(GuiGraphicsExtractor graphics, Cap cap, int color) {
        int naturalWidth = font.width(cap.label);
        // An empty label has width 0 and would divide by zero below.
        if (naturalWidth <= 0) {
            return;
        }
        // 3 pixels of width and 2 of height are kept clear, and 8 is the text height. A 40-pixel
        // label on a 28 by 22 tile gives min(1, 25/40, 20/8) = 0.625.
        float scale = Math.min(1f, Math.min((float) (cap.width - 3) / naturalWidth, (cap.height - 2) / 8f));
        if (scale >= 1f) {
            graphics.text(font, cap.label, cap.x + (cap.width - naturalWidth) / 2,
                    cap.y + (cap.height - 8) / 2, color, false);
            return;
        }
        // The floor can leave the scaled label wider than the tile, which the room check below
        // handles.
        scale = Math.max(0.5f, scale);
        graphics.pose().pushMatrix();
        graphics.pose().translate(cap.x + cap.width / 2f, cap.y + cap.height / 2f);
        graphics.pose().scale(scale, scale);
        // Room is the usable width in the scaled space. At 0.625, 25 pixels become 40, so the
        // 40-pixel label draws whole; at the 0.5 floor only labels up to twice the usable width
        // fit.
        int room = Math.round((cap.width - 3) / scale);
        if (naturalWidth <= room) {
            graphics.text(font, cap.label, -naturalWidth / 2, -4, color, false);
        } else {
            // The label is still too wide at the minimum scale, so centeredText gets room as its
            // width limit.
            ConfigStyle.centeredText(graphics, font, Component.literal(cap.label), 0, -4, room, color);
        }
        graphics.pose().popMatrix();
    }

    /**
     * Returns the first tile that holds the point; tiles never overlap, so at most one can match.
     */
    private @Nullable Cap capAt(double mx, double my) {
        for (Cap cap : caps) {
            if (cap.contains(mx, my)) {
                return cap;
            }
        }
        return null;
    }

    private void fillBinds() {
        if (binds == null) {
            return;
        }
        List<Row> rows = new ArrayList<>();
        // Without a pick, every conflicting mapping is listed, in the conflict map's iteration
        // order.
        List<KeyMapping> shown = picked != InputConstants.UNKNOWN
                ? byKey.getOrDefault(picked, List.of())
                : List.copyOf(conflicts.keySet());
        for (KeyMapping mapping : shown) {
            rows.add(new BindRow(mapping));
        }
        if (rows.isEmpty()) {
            rows.add(new Notice(picked != InputConstants.UNKNOWN
                    ? Component.translatableWithFallback("glazedmenu.controls.none.key",
                    "Nothing is bound to this key")
                    : Component.translatableWithFallback("glazedmenu.controls.none",
                    "Pick a key to see what's bound to it")));
        }
        binds.setRows(rows);
    }

    /**
     * Lists the visible values of the "mouse" or "controls" group, matching the view. The block is
     * skipped when there is no session or that child is not a group.
     */
    private void fillSettings() {
        if (settings == null) {
            return;
        }
        List<ConfigEntryList.Entry> rows = new ArrayList<>();
        if (session != null && session.config().root().child(mouseView ? "mouse" : "controls")
                instanceof ConfigGroup section) {
            // The label column takes two fifths of the row, clamped to 70 to 130. A 200-pixel row
            // gives 80.
            int column = Math.clamp(settings.getRowWidth() * 2 / 5, 70, 130);
            for (ConfigValue<?> value : section.values().filter(session::isVisible).toList()) {
                rows.add(new ConfigEntryList.ValueEntry(session, value, value.displayName(), column));
            }
        }
        if (rows.isEmpty()) {
            rows.add(new ConfigEntryList.InfoEntry(Component.translatableWithFallback("glazedmenu.controls.settings.none",
                    "List the game's options (Glazed Menu's settings) to change these here"),
                    ConfigStyle.colors().textDim(), ConfigIcons.LOCK));
        }
        settings.setEntries(rows);
    }

    @Override
    public void tick() {
        super.tick();
        // Rebinds only mark the screen dirty, so the rebuild runs here on the next tick rather
        // than inside the input handler that changed the keys.
        if (dirty) {
            dirty = false;
            // The rebuild creates a new binds list, so its scroll position is saved and restored
            // to keep the view in place.
            double scroll = binds != null ? binds.scrollAmount() : 0;
            rebuildWidgets();
            if (binds != null) {
                binds.setScrollAmount(scroll);
            }
        }
    }

    private void keysChanged() {
        // Refreshes the game's key-to-mapping lookup before the screen rebuilds from the new
        // binds.
        KeyMapping.resetMapping();
        dirty = true;
    }

    /**
     * Applies the capture through the platform, then ends capture mode. Passing UNKNOWN as the key
     * unbinds the mapping.
     */
    private void bind(InputConstants.Key modifier, InputConstants.Key key) {
        if (capturing == null) {
            return;
        }
        GlazedPlatform.get().bindKey(capturing, modifier, key);
        capturing = null;
        heldModifier = InputConstants.UNKNOWN;
        // Moves the pick to the new key only when that key has a tile family in this view, so the
        // list keeps showing the mapping that was just rebound.
        if (key != InputConstants.UNKNOWN
                && key.getType() == (mouseView ? InputConstants.Type.MOUSE : InputConstants.Type.KEYBOARD)) {
            picked = key;
        }
        keysChanged();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Cap cap = capAt(event.x(), event.y());
        // During capture every click is consumed: a click on a tile binds that tile's key, and any
        // other click binds the mouse button itself.
        if (capturing != null) {
            bind(heldModifier, cap != null ? cap.key : InputConstants.Type.MOUSE.getOrCreate(event.button()));
            return true;
        }
        if (cap != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            // Clicking the picked tile again clears the pick, which switches the list back to
            // conflicts.
            picked = cap.key.equals(picked) ? InputConstants.UNKNOWN : cap.key;
            fillBinds();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (capturing != null) {
            InputConstants.Key key = InputConstants.getKey(event);
            // Escape unbinds the mapping instead of binding Escape.
            if (event.isEscape()) {
                bind(InputConstants.UNKNOWN, InputConstants.UNKNOWN);
            } else if (GlazedPlatform.get().isKeyModifier(key) && (heldModifier == InputConstants.UNKNOWN || key.equals(heldModifier))) {
                heldModifier = key;
            } else {
                bind(heldModifier, key);
            }
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        // A key release while only a modifier is held binds that modifier on its own.
        if (capturing != null && heldModifier != InputConstants.UNKNOWN) {
            bind(InputConstants.UNKNOWN, heldModifier);
            return true;
        }
        return super.keyReleased(event);
    }

    @Override
    protected void extractPanels(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractPanels(graphics, mouseX, mouseY, a);
        ConfigStyle.panel(graphics, frameLeft(), mapTop, frameWidth(), mapHeight);
        GlazedBrand.fill(graphics, frameLeft() + 1, mapTop, frameWidth() - 2, 2, 0xD0);
        extractTitle(graphics, title, frameWidth() / 3, (g, tx, ty, size) -> {
            ConfigIcons.KEYBOARD.draw(g, tx, ty, size, ConfigStyle.accent());
            return true;
        });

        // Tiles are colored by state: the picked tile is filled with the tint, bound tiles mix the
        // tint into the button color (45% when in conflict, 32% otherwise), and unbound tiles keep
        // the plain button color.
        Cap hovered = capAt(mouseX, mouseY);
        int accent = ConfigStyle.accent();
        for (Cap cap : caps) {
            List<KeyMapping> bound = byKey.getOrDefault(cap.key, List.of());
            boolean conflict = bound.stream().anyMatch(conflicts::containsKey);
            boolean chosen = cap.key.equals(picked);
            int tint = conflict ? ConfigStyle.colors().error() : accent;
            int fill = chosen ? tint : !bound.isEmpty()
                    ? ConfigStyle.mix(ConfigStyle.colors().button(), tint, conflict ? 0.45f : 0.32f)
                    : ConfigStyle.colors().button();
            ConfigStyle.rect(graphics, cap.x, cap.y, cap.width, cap.height, fill);
            ConfigStyle.outline(graphics, cap.x, cap.y, cap.width, cap.height,
                    cap == hovered ? ConfigStyle.withAlpha(tint, 0xE0)
                            : !bound.isEmpty() ? ConfigStyle.withAlpha(tint, 0x90)
                            : ConfigStyle.colors().panelBorder());
            int ink = chosen ? ConfigStyle.readableOn(tint)
                    : bound.isEmpty() ? ConfigStyle.colors().textMuted() : ConfigStyle.colors().text();
            extractCapLabel(graphics, cap, ink);
        }
        // The tooltip is hidden during capture, so it never covers the map while a key is being
        // chosen.
        if (hovered != null && capturing == null) {
            List<Component> tip = new ArrayList<>();
            tip.add(hovered.key.getDisplayName().copy().withStyle(ChatFormatting.BOLD));
            List<KeyMapping> bound = byKey.getOrDefault(hovered.key, List.of());
            if (bound.isEmpty()) {
                tip.add(Component.translatableWithFallback("glazedmenu.controls.none.key",
                        "Nothing is bound to this key").withStyle(ChatFormatting.GRAY));
            }
            for (KeyMapping mapping : bound) {
                tip.add(name(mapping).copy().withStyle(conflicts.containsKey(mapping)
                        ? ChatFormatting.RED : ChatFormatting.GRAY));
            }
            graphics.setTooltipForNextFrame(font,
                    tip.stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
        }

        // This repeats init's lower-panel geometry; both must change together or the panels and
        // lists drift apart.
        int lowerTop = mapTop + mapHeight + 6;
        int lowerHeight = Math.max(30, bodyBottom() - lowerTop);
        int half = (frameWidth() - 6) / 2;
        int splitRight = frameLeft() + half + 6;
        ConfigStyle.panel(graphics, frameLeft(), lowerTop, half, lowerHeight, false);
        ConfigStyle.panel(graphics, splitRight, lowerTop,
                frameLeft() + frameWidth() - splitRight, lowerHeight, false);

        int shownCount = picked != InputConstants.UNKNOWN ? byKey.getOrDefault(picked, List.of()).size()
                : conflicts.size();
        Component bindsTitle = picked != InputConstants.UNKNOWN
                ? Component.translatableWithFallback("glazedmenu.controls.on_key", "On %s \u00b7 %s",
                picked.getDisplayName(), shownCount)
                : Component.translatableWithFallback("glazedmenu.controls.conflicts", "In conflict \u00b7 %s",
                shownCount);
        // For a picked key, the title turns red only if one of its binds conflicts; in the
        // conflict view, it turns red whenever any conflict exists.
        boolean warn = picked != InputConstants.UNKNOWN
                ? byKey.getOrDefault(picked, List.of()).stream().anyMatch(conflicts::containsKey)
                : shownCount > 0;
        ConfigStyle.text(graphics, font, bindsTitle.copy().withStyle(ChatFormatting.BOLD),
                frameLeft() + 10, lowerTop + 6, half - 20,
                warn ? ConfigStyle.colors().error() : accent);
        ConfigStyle.text(graphics, font, (mouseView
                        ? Component.translatable("options.mouse_settings.title")
                        : Component.translatableWithFallback("glazedmenu.controls.settings", "Control Settings"))
                        .copy().withStyle(ChatFormatting.BOLD),
                splitRight + 10, lowerTop + 6, half - 20, ConfigStyle.colors().textDim());

        // Status line in the bottom bar.
        Component status = capturing != null
                ? Component.translatableWithFallback("glazedmenu.controls.status.capturing",
                "Press a key for %s, or click one on the map \u00b7 Escape unbinds it", name(capturing))
                : conflicts.isEmpty()
                ? Component.translatableWithFallback("glazedmenu.keys.status.count", "%s key binds",
                mappings.size())
                : Component.translatableWithFallback("glazedmenu.keys.status.conflicts",
                "%s key binds share a key", conflicts.size());
        ConfigStyle.text(graphics, font, status, frameLeft() + 10, bottomBarY() + 10,
                frameWidth() - 110, capturing != null ? accent
                        : conflicts.isEmpty() ? ConfigStyle.colors().textMuted() : ConfigStyle.colors().error());
    }

    @Override
    protected @Nullable Screen parentScreen() {
        return parent;
    }

    @Override
    public void onClose() {
        leave(parent);
    }

    @Override
    public void removed() {
        // Config edits are saved only when something changed and the session has no errors. The
        // game options are saved every time the screen closes.
        if (session != null && session.modifiedCount() > 0 && !session.hasErrors()) {
            session.save();
        }
        options.save();
        super.removed();
    }

    @Override
    public void added() {
        super.added();
        // Also triggers a rebuild on the first tick after the screen opens.
        dirty = true; // binds may have changed while another screen was open
    }

    /**
     * Scrolling list of bind rows, each 24 pixels tall, drawn over the parent panel with a thin
     * accent scrollbar.
     */
    private static final class Rows extends ContainerObjectSelectionList<Row> {
        Rows(Minecraft minecraft, int width, int height, int y) {
            super(minecraft, width, height, y, 24);
        }

        @Override
        public int getRowWidth() {
            // Leaves 12 pixels of the width free for the scrollbar and padding.
            return width - 12;
        }

        @Override
        public int getRowLeft() {
            return getX() + 3;
        }

        @Override
        protected int scrollBarX() {
            return getRight() - 5;
        }

        /**
         * Replaces all rows, so the previous rows and their buttons are dropped.
         */
        void setRows(List<Row> rows) {
            clearEntries();
            for (Row row : rows) {
                addEntry(row, 24);
            }
        }

        @Override
        protected void extractListBackground(GuiGraphicsExtractor graphics) {
            // The parent panel covers the list area.
        }

        @Override
        protected void extractListSeparators(GuiGraphicsExtractor graphics) {
        }

        @Override
        protected void extractScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
            if (!scrollable()) {
                return;
            }
            ConfigStyle.rect(graphics, scrollBarX(), scrollBarY(), 3,
                    scrollerHeight(), ConfigStyle.withAlpha(ConfigStyle.accent(), 0xB0));
        }
    }

    /**
     * Base row with no child widgets or narration; Notice relies on these defaults.
     */
    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {
        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of();
        }
    }

    /** One bind row: the bind's name and category, with rebind / reset controls and a marker bar. */
    private final class BindRow extends Row {
        private final KeyMapping mapping;
        private final FlatButton rebind;
        private final FlatButton reset;

        BindRow(KeyMapping mapping) {
            this.mapping = mapping;
            Component rebindLabel = Component.translatableWithFallback("glazedmenu.controls.rebind", "Rebind");
            // Pressing Rebind starts capture for this row's mapping and drops any half-typed
            // modifier.
            this.rebind = FlatButton.of(rebindLabel, font.width(rebindLabel) + 12, button -> {
                capturing = mapping;
                heldModifier = InputConstants.UNKNOWN;
            });
            // Reset restores the mapping's default through the platform, then schedules a rebuild
            // like any other bind change.
            this.reset = FlatButton.icon(ConfigIcons.RESET, Component.translatable("controls.reset"), button -> {
                GlazedPlatform.get().resetKey(mapping);
                keysChanged();
            });
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                                   float a) {
            // Buttons are repositioned on every draw because the row's position changes as the
            // list scrolls.
            int x = getX(), y = getY(), width = getWidth(), height = getHeight();
            boolean capturingHere = capturing == mapping;
            boolean inConflict = conflicts.containsKey(mapping);
            if (hovered || capturingHere) {
                ConfigStyle.rect(graphics, x, y + 1, width, height - 2, ConfigStyle.colors().rowHover());
            }
            // A 2-pixel side bar marks the row: error color for a conflict, otherwise the modified
            // color when the bind is not default.
            if (inConflict || !mapping.isDefault()) {
                ConfigStyle.rect(graphics, x, y + 4, 2, height - 8,
                        inConflict ? ConfigStyle.colors().error() : ConfigStyle.colors().modified());
            }
            // Reset is disabled while the mapping is already at its default.
            reset.active = !mapping.isDefault();
            reset.setPosition(x + width - 22, y + (height - 20) / 2);
            rebind.style(capturingHere ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL);
            rebind.setPosition(reset.getX() - 4 - rebind.getWidth(), y + (height - 20) / 2);
            rebind.extractRenderState(graphics, mouseX, mouseY, a);
            reset.extractRenderState(graphics, mouseX, mouseY, a);

            // The category follows the name in muted color; the mask keeps only the RGB bits
            // because a text style color carries no alpha.
            Component label = name(mapping).copy()
                    .append(Component.literal("  " + mapping.getCategory().label().getString())
                            .withStyle(style -> style.withColor(ConfigStyle.colors().textMuted() & 0xFFFFFF)));
            // The label is limited to the space left of the Rebind button.
            ConfigStyle.text(graphics, font, label, x + 8, y + (height - 8) / 2,
                    rebind.getX() - x - 14,
                    inConflict ? ConfigStyle.colors().error() : ConfigStyle.colors().text());
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of(rebind, reset);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(rebind, reset);
        }
    }

    /** A centered placeholder row. */
    private final class Notice extends Row {
        /**
         * Fixed message shown when a list would otherwise be empty.
         */
        private final Component text;

        Notice(Component text) {
            this.text = text;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                                   float a) {
            // The text is centered in the row with 4 pixels of margin on each side.
            ConfigStyle.centeredText(graphics, font, text, getX() + getWidth() / 2,
                    getY() + (getHeight() - 8) / 2, getWidth() - 8, ConfigStyle.colors().textMuted());
        }
    }
}
