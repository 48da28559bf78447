/*
 * Replaces the vanilla world options screen with a themed popup while keeping the original screen
 * alive as a delegate whose widgets do all the real work. replace() decides whether to substitute
 * and reuses the face already wrapping the same screen instance through a weak static reference.
 * initPopup re-initialises the wrapped screen, walks its widget tree to pick out settings by
 * translation key, and records them as Parts with body-relative positions in one or two columns.
 * Drawing and click handling walk the same parts with the same geometry and act on the wrapped
 * widgets, while follow(), run after init, every tick and on scroll, copies the apply gate and
 * port field state onto the themed copies. Lifecycle and reaction callbacks are forwarded to the
 * wrapped screen.
 */
package net.lannetra.glazedmenu.internal.game;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.mojang.blaze3d.platform.InputConstants;

import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.mixin.AbstractWidgetAccessor;
import net.lannetra.glazedmenu.internal.mixin.WorldOptionsScreenAccessor;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledEditBox;
import net.lannetra.glazedmenu.internal.style.StyledPopup;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.LockIconButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.WorldOptionsScreen;
import net.minecraft.client.gui.screens.options.HasDifficultyReaction;
import net.minecraft.client.gui.screens.options.HasGamemasterPermissionReaction;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.Nullable;

/**
 * Themed face of {@link WorldOptionsScreen}, driven as a delegate: every setting stays a
 * real widget of the wrapped screen, so behavior, validation and commits are vanilla's;
 * this class draws them in the panel style and turns clicks into presses of those widgets.
 */
public final class GlazedWorldOptionsScreen extends StyledPopup implements HasDifficultyReaction, HasGamemasterPermissionReaction {
    /**
     * Compared against the exact runtime class name in replace, so subclasses of
     * WorldOptionsScreen are passed through unchanged.
     */
    private static final String VANILLA = "net.minecraft.client.gui.screens.WorldOptionsScreen";
    /**
     * Preferred width of the main column; initPopup caps it by the screen width, and the side
     * column is only used when both columns fit.
     */
    private static final int COLUMN = 236;
    private static final int SIDE_COLUMN = 180;
    private static final int COLUMN_GAP = 10;
    /**
     * Row heights for each part kind; they serve both as layout steps and as the vertical extents
     * used for hit tests and drawing.
     */
    private static final int HEADING = 13;
    private static final int CHOICES = 30;
    private static final int SWITCH = 20;
    private static final int CARDS = 26;

    /**
     * PORT is the only kind whose clicks are not consumed by mouseClicked, so they reach the
     * overlaid port box widget.
     */
    private enum Kind { HEADING, CHOICES, SWITCH, CARDS, BUTTONS, PORT }

    /**
     * x is relative to the content left edge and y to the top of the scrollable body before the
     * scroll offset; widgets are the wrapped screen's own, with a CHOICES row optionally carrying
     * the difficulty lock as its second widget.
     */
    private record Part(Kind kind, Component name, List<AbstractWidget> widgets,
                        int x, int y, int width, int height) {
        /**
         * Only called for kinds built with a non-empty widget list; HEADING parts have none, and
         * getFirst would throw on them.
         */
        AbstractWidget widget() {
            return widgets.getFirst();
        }
    }

    /**
     * Holds only the most recently created face, weakly, so it can be collected once the game no
     * longer shows it.
     */
    private static WeakReference<GlazedWorldOptionsScreen> current = new WeakReference<>(null);

    private final WorldOptionsScreen game;
    private final List<Part> parts = new ArrayList<>();

    /**
     * bodyTop and bodyBottom are absolute screen y bounds of the scrollable area, bodyHeight is
     * the laid-out content height, and scroll is the pixel offset into it.
     */
    private int bodyTop;
    private int bodyBottom;
    private int bodyHeight;
    private int scroll;

    /**
     * The wrapped screen's port field, found anew on each init, and the themed box drawn over the
     * PORT row that edits it.
     */
    @Nullable
    private EditBox gamePort;
    @Nullable
    private StyledEditBox portBox;
    /**
     * The wrapped screen's apply button, which the themed footer button presses and whose enabled
     * state it mirrors.
     */
    @Nullable
    private Button gameApply;
    @Nullable
    private FlatButton apply;

    /**
     * The title comes from the wrapped screen so both faces show the same heading.
     */
    private GlazedWorldOptionsScreen(@Nullable Screen parent, WorldOptionsScreen game) {
        super(parent, game.getTitle(), ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
        this.game = game;
    }

    @Nullable
    public static Screen replace(@Nullable Screen screen) {
        // Only the exact vanilla class is replaced, and only while the setting allows it; anything
        // else is returned as given.
        if (screen instanceof WorldOptionsScreen options && options.getClass().getName().equals(VANILLA)
                && GlazedSettings.replaceWorldOptions()) {
            // Reuse the face already wrapping this very screen.
            GlazedWorldOptionsScreen face = current.get();
            // Opening the same WorldOptionsScreen instance again returns the existing face,
            // keeping its scroll and layout instead of building a second wrapper.
            if (face != null && face.game == options) {
                return face;
            }
            // The parent is whatever screen is displayed at the moment of replacement.
            face = new GlazedWorldOptionsScreen(Minecraft.getInstance().gui.screen(), options);
            current = new WeakReference<>(face);
            return face;
        }
        return screen;
    }

    private static @Nullable String key(Component text) {
        // Yields the translation key for translatable text and null for literal or other contents,
        // which callers treat as unknown.
        return text.getContents() instanceof TranslatableContents contents ? contents.getKey() : null;
    }

    /** The value-less form ("options.generic_value"): the setting's own name. */
    private static @Nullable Component settingName(AbstractWidget widget) {
        // For a message like translatable("options.generic_value", difficultyName, value) this
        // returns difficultyName; any other message shape, including a non-Component first
        // argument, returns null.
        if (widget.getMessage().getContents() instanceof TranslatableContents contents
                && contents.getKey().equals("options.generic_value")
                && contents.getArgs().length > 0 && contents.getArgs()[0] instanceof Component name) {
            return name;
        }
        return null;
    }

    private static void press(AbstractWidget widget) {
        // Synthesises a left click at the widget's centre so the point lies inside its bounds and
        // the widget runs its own click handling.
        widget.mouseClicked(new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0,
                new MouseButtonInfo(InputConstants.MOUSE_BUTTON_LEFT, 0)), false);
    }

    private static void collect(List<? extends GuiEventListener> from, List<AbstractWidget> into, int depth) {
        // Depth-first flattening of the widget tree; a container that is itself a widget is
        // recorded as well as its children.
        for (GuiEventListener child : from) {
            if (child instanceof AbstractWidget widget) into.add(widget);
            // Recursion stops once depth reaches 6, so at most seven levels of nesting are
            // visited.
            if (depth < 6 && child instanceof ContainerEventHandler container) collect(container.children(), into, depth + 1);
        }
    }

    private static List<?> values(CycleButton<?> setting) {
        // The option list is inferred from the current value's type; the list order fixes segment
        // positions for both drawing and clicking.
        Object value = setting.getValue();
        if (value instanceof GameType) return List.of(GameType.values());
        if (value instanceof Difficulty) return List.of(Difficulty.values());
        if (value instanceof Boolean) return List.of(false, true);
        // Unknown value types give a single segment showing the current value.
        return List.of(value);
    }

    private static Component valueName(Object value) {
        if (value instanceof GameType mode) return mode.getShortDisplayName();
        if (value instanceof Difficulty difficulty) return difficulty.getDisplayName();
        if (value instanceof Boolean on) return on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF;
        return Component.literal(String.valueOf(value));
    }

    /** Presses the cycle (at most eight times) until its value reads as wanted. */
    private void set(CycleButton<?> setting, Object wanted) {
        // Inactive settings and ones already at the wanted value return without pressing or
        // playing a sound.
        if (!setting.active || Objects.equals(setting.getValue(), wanted)) return;
        MouseButtonEvent click = new MouseButtonEvent(setting.getX() + 1, setting.getY() + 1,
                new MouseButtonInfo(InputConstants.MOUSE_BUTTON_LEFT, 0));
        // onPress is called directly, so no hit test runs against the widget's own position; if
        // the value never appears within eight presses the setting is left wherever the last press
        // put it, and the sound still plays once.
        for (int i = 0; i < 8 && !Objects.equals(setting.getValue(), wanted); i++) setting.onPress(click);
        click();
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private @Nullable Tooltip tooltip(AbstractWidget widget) {
        // Reads the tooltip the widget holds through a mixin accessor; the result may be null when
        // the widget has none.
        return ((AbstractWidgetAccessor) widget).glazedmenu$tooltip().get();
    }

    @Override
    protected void initPopup() {
        // game.init re-creates the wrapped widgets, including a new port field, so any text
        // already typed is captured first and restored below.
        String typed = gamePort != null ? gamePort.getValue() : null;
        game.init(width, height);

        List<AbstractWidget> all = new ArrayList<>();
        collect(game.children(), all, 0);
        CycleButton<?> defaultMode = null;
        CycleButton<?> personalMode = null;
        CycleButton<?> difficulty = null;
        CycleButton<?> commands = null;
        CycleButton<?> open = null;
        CycleButton<?> guestCommands = null;
        CycleButton<?> forceMode = null;
        LockIconButton lock = null;
        Button rules = null;
        Button restrictions = null;
        Button cancel = null;
        gamePort = null;
        gameApply = null;
        // Cycle buttons are matched by the key of their setting name, falling back to the message
        // key; other buttons by message key only.
        for (AbstractWidget widget : all) {
            Component name = settingName(widget);
            String named = name == null ? key(widget.getMessage()) : key(name);
            // continue keeps a cycle button from reaching the lock, edit box and button checks
            // below.
            if (widget instanceof CycleButton<?> setting && named != null) {
                switch (named) {
                    case "options.worldOptions.game_mode" -> defaultMode = setting;
                    case "options.worldOptions.personal_game_mode" -> personalMode = setting;
                    case "options.difficulty" -> difficulty = setting;
                    case "selectWorld.allowCommands" -> commands = setting;
                    case "menu.multiplayerOptions.lan" -> open = setting;
                    case "options.worldOptions.guest.command_access" -> guestCommands = setting;
                    case "options.worldOptions.guest.force_game_mode" -> forceMode = setting;
                    default -> { }
                }
                continue;
            }
            // The lock is tested before the generic Button branch since LockIconButton is a
            // Button; if several edit boxes exist, the last one found becomes the port field.
            if (widget instanceof LockIconButton found) {
                lock = found;
            } else if (widget instanceof EditBox box) {
                gamePort = box;
            } else if (widget instanceof Button button && named != null) {
                switch (named) {
                    case "editGamerule.inGame.button" -> rules = button;
                    case "restrictions_screen.button" -> restrictions = button;
                    case "menu.multiplayerOptions.applyChanges" -> gameApply = button;
                    case "gui.cancel" -> cancel = button;
                    default -> { }
                }
            }
        }
        // The typed text is only restored into an active field that differs, so a disabled field
        // keeps the value vanilla gave it.
        if (typed != null && gamePort != null && gamePort.active && !gamePort.getValue().equals(typed)) {
            gamePort.setValue(typed);
        }

        // The multiplayer section exists only when a LAN toggle was found.
        boolean others = open != null;
        // Space is screen width minus 40; at width 480 that is 440, which fits 236 + 10 + 180 =
        // 426 and gives two columns, while at width 427 it is 387 and the sections stack.
        boolean wide = others && width - 16 - 24 >= COLUMN + COLUMN_GAP + SIDE_COLUMN;
        // At width 200 the column shrinks to 160, and in narrow mode the side section uses the
        // same width.
        int column = Math.min(COLUMN, width - 16 - 24);
        int side = wide ? SIDE_COLUMN : column;

        parts.clear();
        // Each part call appends a row and returns the y just below it, so rows stack in call
        // order.
        int y = 0;
        y = part(Kind.HEADING, Component.translatable("options.worldOptions.general.title"), List.of(), 0, y, column, HEADING);
        if (defaultMode != null) y = part(Kind.CHOICES, settingName(defaultMode), List.of(defaultMode), 0, y, column, CHOICES);
        if (personalMode != null) y = part(Kind.CHOICES, settingName(personalMode), List.of(personalMode), 0, y, column, CHOICES);
        if (difficulty != null) {
            y = part(Kind.CHOICES, settingName(difficulty),
                    lock != null ? List.of(difficulty, lock) : List.of(difficulty), 0, y, column, CHOICES);
        }
        if (commands != null) y = part(Kind.SWITCH, settingName(commands), List.of(commands), 0, y, column, SWITCH);
        List<AbstractWidget> buttons = new ArrayList<>();
        if (rules != null) buttons.add(rules);
        if (restrictions != null) buttons.add(restrictions);
        // Gamerule and restriction buttons share one row of height 20 with a 2 px gap above.
        if (!buttons.isEmpty()) y = part(Kind.BUTTONS, CommonComponents.EMPTY, buttons, 0, y + 2, column, 20);
        int leftHeight = y;

        int rightHeight = 0;
        if (others) {
            int x = wide ? column + COLUMN_GAP : 0;
            // In narrow mode the multiplayer section starts 6 px below the end of the general
            // section.
            y = wide ? 0 : leftHeight + 6;
            y = part(Kind.HEADING, Component.translatable("options.worldOptions.multiplayer.title"), List.of(), x, y, side, HEADING);
            y = part(Kind.CARDS, CommonComponents.EMPTY, List.of(open), x, y, side, CARDS);
            y = part(Kind.HEADING, Component.translatableWithFallback("glazedmenu.world.others", "Settings for Other Players"),
                    List.of(), x, y + 4, side, HEADING);
            if (guestCommands != null) y = part(Kind.SWITCH, settingName(guestCommands), List.of(guestCommands), x, y, side, SWITCH);
            if (forceMode != null) y = part(Kind.SWITCH, settingName(forceMode), List.of(forceMode), x, y, side, SWITCH);
            if (gamePort != null) {
                y = part(Kind.PORT, Component.translatable("lanServer.port"), List.of(gamePort), x, y, side, 31);
            }
            rightHeight = y;
        }
        // The body is as tall as the taller column, and the panel asks for fixed padding around
        // it; the body bounds are then read back from the popup, so if they come out shorter than
        // bodyHeight the content scrolls.
        bodyHeight = Math.max(leftHeight, rightHeight);
        int bodyWidth = wide ? column + COLUMN_GAP + side : column;
        setPanel(bodyWidth + 24, 30 + bodyHeight + 6 + 26 + 12);
        bodyTop = contentTop();
        bodyBottom = footerTop() - 2;

        portBox = null;
        if (gamePort != null) {
            EditBox own = gamePort;
            // A fresh box is built on every init; the responder pushes edits into the vanilla
            // field only when the text differs, so vanilla's own handling sees every real change.
            portBox = addRenderableWidget(new StyledEditBox(font, 76, 16, Component.translatable("lanServer.port")));
            // Five characters is enough for any port up to 65535.
            portBox.setMaxLength(5);
            portBox.setValue(own.getValue());
            portBox.setResponder(text -> {
                if (!own.getValue().equals(text)) own.setValue(text);
            });
        }

        int right = contentLeft() + contentWidth();
        // The apply button borrows the vanilla label, or Done when no vanilla apply button exists,
        // in which case pressing it does nothing.
        Component applyName = gameApply != null ? gameApply.getMessage() : CommonComponents.GUI_DONE;
        int applyWidth = Math.max(84, font.width(applyName) + 30);
        // cancel is reassigned in the loop and so cannot be captured by the lambda; the copy can.
        // Without a vanilla cancel button the wrapped screen is closed directly.
        Button ownCancel = cancel;
        apply = addRenderableWidget(FlatButton.of(applyName, applyWidth, button -> {
            if (gameApply != null) press(gameApply);
        }).style(FlatButton.Style.PRIMARY).withIcon(ConfigIcons.CHECK));
        apply.setPosition(right - applyWidth, footerButtonY());
        FlatButton back = addRenderableWidget(FlatButton.of(CommonComponents.GUI_CANCEL, 70, button -> {
            if (ownCancel != null) press(ownCancel); else game.onClose();
        }));
        // Cancel sits left of apply with a 4 px gap, both aligned to the content's right edge.
        back.setPosition(right - applyWidth - 4 - 70, footerButtonY());
        // Runs once here so the apply gate and port box are correct before the first tick.
        follow();
    }

    private int part(Kind kind, @Nullable Component name, List<AbstractWidget> widgets, int x, int y, int width, int height) {
        // Null names become empty text so drawing never has to check for null.
        parts.add(new Part(kind, name == null ? CommonComponents.EMPTY : name, widgets, x, y, width, height));
        return y + height;
    }

    /** Mirror vanilla's reactive state (apply gate, port mirror/validity) and keep the port box at its row. */
    private void follow() {
        if (apply != null && gameApply != null) apply.active = gameApply.active;
        if (portBox != null && gamePort != null) {
            // A focused box is not overwritten, so the user's typing is not replaced mid-edit;
            // changes flow outward through the responder instead.
            if (!portBox.isFocused() && !gamePort.getValue().equals(portBox.getValue())) portBox.setValue(gamePort.getValue());
            portBox.setEditable(gamePort.active);
            portBox.active = gamePort.active;
            // Validity is read from the wrapped screen so the box shows the same verdict vanilla
            // uses.
            portBox.setInvalid(!((WorldOptionsScreenAccessor) game).glazedmenu$portValid());
            for (Part part : parts) {
                if (part.kind != Kind.PORT) continue;
                // The box sits 2 px below its row's top, right-aligned in the row, and moves with
                // the scroll offset.
                int y = bodyTop + part.y - scroll + 2;
                portBox.setPosition(contentLeft() + part.x + part.width - 76, y);
                // Hidden unless fully inside the body, so it never appears over the header or
                // footer when partly scrolled out.
                portBox.visible = y >= bodyTop && y + 16 <= bodyBottom;
            }
        }
    }

    @Override
    public void added() {
        super.added();
        // Forwarded so the wrapped screen's own added logic runs too.
        game.added();
    }

    @Override
    public void tick() {
        super.tick();
        // Re-syncs each tick because the wrapped widgets can change state on their own.
        follow();
    }

    @Override
    public void onDifficultyChanged() {
        // Forwarded so the wrapped widgets update; the face picks the change up on its next frame.
        game.onDifficultyChanged();
    }

    @Override
    public void onGamemasterPermissionChanged(boolean hasGamemasterPermission) {
        game.onGamemasterPermissionChanged(hasGamemasterPermission);
    }

    @Override
    public void onClose() {
        // Closing goes through the wrapped screen rather than the popup, so vanilla decides where
        // to return.
        game.onClose();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // most is the largest scroll offset; with bodyHeight 300 and a 200 px body it is 100.
        int most = Math.max(0, bodyHeight - (bodyBottom - bodyTop));
        if (scrollY != 0.0 && most > 0) {
            // Each notch moves 14 px regardless of magnitude; scrolling down from 95 clamps to
            // 100, and with nothing to scroll the event falls through to the popup.
            scroll = Math.clamp(scroll - (int) Math.signum(scrollY) * 14, 0, most);
            follow();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private int[] choiceLefts(Part part, int count) {
        // Splits the row into count equal segments and returns count + 1 boundaries, reserving 18
        // px on the right for the lock when present.
        int room = part.width - (part.widgets.size() > 1 ? 18 : 0);
        int[] lefts = new int[count + 1];
        for (int i = 0; i <= count; i++) {
            // For width 236 with a lock and four values, room is 218 and the boundaries are offset
            // 0, 55, 109, 164 and 218, since 54.5 and 163.5 round up.
            lefts[i] = contentLeft() + part.x + Math.round(room * i / (float) count);
        }
        return lefts;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double x = event.x();
        double y = event.y();
        // Only left clicks inside the visible body are mapped onto parts; each part's box is
        // shifted by the current scroll.
        if (event.button() == InputConstants.MOUSE_BUTTON_LEFT && y >= bodyTop && y < bodyBottom) {
            for (Part part : parts) {
                int left = contentLeft() + part.x;
                int top = bodyTop + part.y - scroll;
                if (x < left || x >= left + part.width || y < top || y >= top + part.height) continue;
                switch (part.kind) {
                    case CHOICES -> {
                        // Only the 16 px segment strip reacts; break leaves the switch but the
                        // click is still consumed below.
                        if (y < top + 11 || y >= top + 27) break;
                        CycleButton<?> setting = (CycleButton<?>) part.widget();
                        List<?> values = values(setting);
                        int[] lefts = choiceLefts(part, values.size());
                        for (int i = 0; i < values.size(); i++) {
                            // Each segment ends 2 px before the next boundary, so clicks in the
                            // gaps select nothing.
                            if (x >= lefts[i] && x < lefts[i + 1] - 2) set(setting, values.get(i));
                        }
                        // The lock occupies the rightmost 16 px and is pressed directly, so no hit
                        // test against its own position runs.
                        if (part.widgets.size() > 1 && x >= left + part.width - 16 && part.widgets.get(1).active) {
                            ((Button) part.widgets.get(1)).onPress(event);
                            click();
                        }
                    }
                    case SWITCH -> {
                        CycleButton<?> setting = (CycleButton<?>) part.widget();
                        // The right 60 px, covering the track and its label, toggles to the
                        // opposite value.
                        if (x >= left + part.width - 60) set(setting, !Boolean.TRUE.equals(setting.getValue()));
                    }
                    case CARDS -> {
                        CycleButton<?> setting = (CycleButton<?>) part.widget();
                        int half = (part.width - 4) / 2;
                        set(setting, x >= left + half + 4);
                    }
                    case BUTTONS -> {
                        // Buttons share the width with 4 px gaps; at width 236 two buttons are 116
                        // px each and the second starts at offset 120.
                        int each = (part.width - 4 * (part.widgets.size() - 1)) / part.widgets.size();
                        for (int i = 0; i < part.widgets.size(); i++) {
                            int buttonX = left + i * (each + 4);
                            if (x >= buttonX && x < buttonX + each && part.widgets.get(i).active) press(part.widgets.get(i));
                        }
                    }
                    default -> { }
                }
                // Any hit on a non-PORT part is consumed even if it missed a control; PORT clicks
                // fall through to super so the port box receives them.
                if (part.kind != Kind.PORT) return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected ConfigIcons.Icon titleIcon() {
        return ConfigIcons.SCOPE_WORLD;
    }

    @Override
    protected @Nullable Component titleNote() {
        // In singleplayer the note shows the level name and whether it is open to LAN; otherwise
        // the joined server's name, or nothing.
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            boolean lan = server.getMultiplayerScope() == MinecraftServer.MultiplayerScope.LAN;
            return Component.literal(server.getWorldData().getLevelName() + " · ")
                    .append(CommonComponents.optionNameValue(Component.translatable("menu.multiplayerOptions.lan"), valueName(lan)));
        }
        ServerData joined = minecraft.getCurrentServer();
        return joined != null ? Component.literal(joined.name) : null;
    }

    @Override
    protected void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Clamped every frame because a resize can shrink bodyHeight or the body after the last
        // scroll.
        scroll = Math.clamp(scroll, 0, Math.max(0, bodyHeight - (bodyBottom - bodyTop)));
        boolean inBody = mouseY >= bodyTop && mouseY < bodyBottom;
        // The scissor reaches one pixel past each side of the content width; rows entirely outside
        // the body are skipped.
        graphics.enableScissor(contentLeft() - 1, bodyTop, contentLeft() + contentWidth() + 1, bodyBottom);
        for (Part part : parts) {
            int left = contentLeft() + part.x;
            int top = bodyTop + part.y - scroll;
            if (top + part.height <= bodyTop || top >= bodyBottom) continue;
            boolean hovered = inBody && mouseX >= left && mouseX < left + part.width
                    && mouseY >= top && mouseY < top + part.height;
            // Coordinates of -1 tell extractPart the row is not hovered.
            extractPart(graphics, part, left, top, hovered ? mouseX : -1, hovered ? mouseY : -1);
        }
        graphics.disableScissor();
        int shown = bodyBottom - bodyTop;
        if (bodyHeight > shown) {
            int track = shown - 4;
            // The thumb is proportional to the visible share, at least 10 px; with a 200 px body
            // and 300 px of content the track is 196, the thumb 130, and at full scroll it sits 66
            // px down.
            int thumb = Math.max(10, track * shown / bodyHeight);
            int thumbY = bodyTop + 2 + (track - thumb) * scroll / Math.max(1, bodyHeight - shown);
            int x = contentLeft() + contentWidth() + 3;
            graphics.fill(x, thumbY, x + 2, thumbY + thumb, ConfigStyle.withAlpha(ConfigStyle.colors().textMuted(), 176));
        }
    }

    /** Shows the widget's own tooltip at the cursor. */
    private void explain(GuiGraphicsExtractor graphics, AbstractWidget widget, int mouseX, int mouseY) {
        Tooltip said = tooltip(widget);
        if (said != null) {
            graphics.setTooltipForNextFrame(said.toCharSequence(minecraft), mouseX, mouseY);
        }
    }

    /**
     * Draws one row by kind, using the same geometry as mouseClicked so what is drawn lines up
     * with what a click hits.
     */
    private void extractPart(GuiGraphicsExtractor graphics, Part part, int left, int top, int mouseX, int mouseY) {
        boolean hovered = mouseX >= 0;
        switch (part.kind) {
            case HEADING -> {
                ConfigStyle.text(graphics, font, part.name.copy().withStyle(ChatFormatting.BOLD),
                        left, top + 1, part.width, ConfigStyle.accent());
                // A one-pixel rule is drawn across the bottom of the heading row.
                graphics.fill(left, top + HEADING - 2, left + part.width, top + HEADING - 1,
                        ConfigStyle.withAlpha(ConfigStyle.colors().panelBorder(), 160));
            }
            case CHOICES -> {
                CycleButton<?> setting = (CycleButton<?>) part.widget();
                boolean active = setting.active;
                ConfigStyle.text(graphics, font, part.name, left + 1, top + 2, part.width,
                        active ? ConfigStyle.colors().textDim() : ConfigStyle.colors().textMuted());
                List<?> values = values(setting);
                int[] lefts = choiceLefts(part, values.size());
                for (int i = 0; i < values.size(); i++) {
                    int x = lefts[i];
                    int width = lefts[i + 1] - 2 - x;
                    boolean chosen = Objects.equals(setting.getValue(), values.get(i));
                    // Hover is limited to the same 16 px strip that accepts clicks.
                    boolean over = active && hovered && mouseX >= x && mouseX < x + width
                            && mouseY >= top + 11 && mouseY < top + CHOICES - 3;
                    int fill = chosen
                            ? (active ? ConfigStyle.accent() : ConfigStyle.colors().buttonDisabled())
                            : over ? ConfigStyle.colors().buttonHover() : ConfigStyle.colors().button();
                    ConfigStyle.rect(graphics, x, top + 11, width, 16, fill);
                    ConfigStyle.outline(graphics, x, top + 11, width, 16, chosen && active
                            ? ConfigStyle.mix(ConfigStyle.accent(), 0xFF000000, 0.35f)
                            : ConfigStyle.colors().panelBorder());
                    int color = !active ? ConfigStyle.colors().textMuted()
                            : chosen ? ConfigStyle.readableOn(ConfigStyle.accent())
                            : over ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim();
                    ConfigStyle.centeredText(graphics, font, valueName(values.get(i)),
                            x + width / 2, top + 15, width - 4, color);
                }
                // Over the lock its own title shows as a tooltip; elsewhere in the row the
                // setting's tooltip is shown.
                if (part.widgets.size() > 1 && part.widgets.get(1) instanceof LockIconButton lock) {
                    int x = left + part.width - 16;
                    boolean over = lock.active && hovered && mouseX >= x && mouseY >= top + 11 && mouseY < top + CHOICES - 3;
                    ConfigStyle.rect(graphics, x, top + 11, 16, 16,
                            over ? ConfigStyle.colors().buttonHover() : ConfigStyle.colors().button());
                    ConfigStyle.outline(graphics, x, top + 11, 16, 16,
                            lock.isLocked() ? ConfigStyle.withAlpha(ConfigStyle.colors().warning(), 192)
                                    : ConfigStyle.colors().panelBorder());
                    ConfigIcons.LOCK.draw(graphics, x + 3, top + 14, 10,
                            lock.isLocked() ? ConfigStyle.colors().warning()
                                    : lock.active ? ConfigStyle.colors().textDim() : ConfigStyle.colors().textMuted());
                    if (over) graphics.setTooltipForNextFrame(font, Component.translatable("difficulty.lock.title"), mouseX, mouseY);
                    else if (hovered) explain(graphics, setting, mouseX, mouseY);
                } else if (hovered) {
                    explain(graphics, setting, mouseX, mouseY);
                }
            }
            case SWITCH -> {
                CycleButton<?> setting = (CycleButton<?>) part.widget();
                boolean on = Boolean.TRUE.equals(setting.getValue());
                boolean active = setting.active;
                ConfigStyle.text(graphics, font, part.name, left + 1, top + 6, part.width - 64,
                        active ? ConfigStyle.colors().text() : ConfigStyle.colors().textMuted());
                int x = left + part.width - 58;
                int y = top + 4;
                // x - 2 equals the row's right 60 px, matching the click zone for switches.
                boolean over = active && hovered && mouseX >= x - 2;
                int off = over ? ConfigStyle.mix(ConfigStyle.colors().toggleOff(), ConfigStyle.colors().text(), 0.12f)
                        : ConfigStyle.colors().toggleOff();
                ConfigStyle.rect(graphics, x, y, 26, 12, !active ? ConfigStyle.colors().buttonDisabled()
                        : on ? ConfigStyle.accent() : off);
                ConfigStyle.outline(graphics, x, y, 26, 12, active && on
                        ? ConfigStyle.mix(ConfigStyle.accent(), 0xFF000000, 0.35f) : ConfigStyle.colors().panelBorder());
                // The knob moves 14 px right when the switch is on.
                ConfigStyle.iconFrame(graphics, x + 1 + (on ? 14 : 0), y + 1, 10, 10,
                        active ? ConfigStyle.colors().knob() : ConfigStyle.colors().textMuted());
                ConfigStyle.text(graphics, font, valueName(on), x + 32, top + 6, 26,
                        !active ? ConfigStyle.colors().textMuted() : on ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim());
                if (hovered) explain(graphics, setting, mouseX, mouseY);
            }
            case CARDS -> {
                CycleButton<?> setting = (CycleButton<?>) part.widget();
                boolean lan = Boolean.TRUE.equals(setting.getValue());
                MinecraftServer.MultiplayerScope[] scopes = {MinecraftServer.MultiplayerScope.OFF, MinecraftServer.MultiplayerScope.LAN};
                int half = (part.width - 4) / 2;
                for (int i = 0; i < scopes.length; i++) {
                    int x = left + i * (half + 4);
                    // Card index 1 is LAN and matches a true value; index 0 is off.
                    boolean chosen = lan == (i == 1);
                    boolean over = setting.active && hovered && mouseX >= x && mouseX < x + half;
                    int color = i == 1 ? ConfigStyle.colors().success() : ConfigStyle.colors().textDim();
                    ConfigStyle.rect(graphics, x, top + 2, half, 20, ConfigStyle.mix(ConfigStyle.colors().button(),
                            color, chosen ? 0.22f : over ? 0.12f : 0.04f));
                    ConfigStyle.outline(graphics, x, top + 2, half, 20, chosen ? ConfigStyle.accent()
                            : ConfigStyle.withAlpha(ConfigStyle.colors().panelBorder(), over ? 255 : 176));
                    (i == 1 ? ConfigIcons.LAN : ConfigIcons.LOCK).draw(graphics, x + 6, top + 7, 10,
                            chosen ? ConfigStyle.accent() : ConfigStyle.colors().textDim());
                    ConfigStyle.text(graphics, font, scopes[i].getDisplayName().copy().withStyle(ChatFormatting.BOLD),
                            x + 21, top + 8, half - 25, chosen ? ConfigStyle.colors().text() : ConfigStyle.colors().textDim());
                    if (hovered && mouseX >= x && mouseX < x + half) {
                        graphics.setTooltipForNextFrame(font, scopes[i].getTooltip(), mouseX, mouseY);
                    }
                }
            }
            case BUTTONS -> {
                // Same widths and gaps as the click handling, so each drawn button matches its hit
                // area.
                int each = (part.width - 4 * (part.widgets.size() - 1)) / part.widgets.size();
                for (int i = 0; i < part.widgets.size(); i++) {
                    AbstractWidget button = part.widgets.get(i);
                    int x = left + i * (each + 4);
                    boolean over = hovered && mouseX >= x && mouseX < x + each;
                    boolean lit = over && button.active;
                    ConfigStyle.rect(graphics, x, top, each, part.height,
                            !button.active ? ConfigStyle.colors().buttonDisabled()
                                    : lit ? ConfigStyle.colors().buttonHover() : ConfigStyle.colors().button());
                    ConfigStyle.outline(graphics, x, top, each, part.height, ConfigStyle.colors().panelBorder());
                    // The message is flattened to plain text, dropping its original styling so the
                    // theme colours apply.
                    ConfigStyle.centeredText(graphics, font, Component.literal(button.getMessage().getString()),
                            x + each / 2, top + 6, each - 6,
                            button.active ? ConfigStyle.colors().text() : ConfigStyle.colors().textMuted());
                    if (over) explain(graphics, button, mouseX, mouseY);
                }
            }
            case PORT -> {
                EditBox box = (EditBox) part.widget();
                ConfigStyle.text(graphics, font, part.name, left + 1, top + 6, part.width - 82,
                        box.active ? ConfigStyle.colors().text() : ConfigStyle.colors().textMuted());
                // When vanilla rejects the port, the first line of the field's tooltip is drawn in
                // the error colour below the label.
                if (!((WorldOptionsScreenAccessor) game).glazedmenu$portValid()) {
                    Tooltip said = tooltip(box);
                    List<FormattedCharSequence> lines = said == null ? List.of() : said.toCharSequence(minecraft);
                    if (!lines.isEmpty()) graphics.text(font, lines.getFirst(), left + 1, top + 21,
                            ConfigStyle.colors().error(), false);
                }
                if (hovered) explain(graphics, box, mouseX, mouseY);
            }
        }
    }
}
