/*
 * Lists every KeyMapping in the game's Options, sorted by KeyMapping's natural order, one row each
 * with the bound key and Rebind and Reset buttons. Rebind sets capturing; while it is set, the
 * screen's mouseClicked and keyPressed take the next input before any widget, pass it to
 * GlazedPlatform.bindKey, clear capturing and rebuild the game's key lookup. Binds change on the
 * live mappings at once, and options.save in removed writes them out when the screen closes. The
 * Keyboard and Mouse buttons set the parent's view and return to it.
 */
package net.lannetra.glazedmenu.internal.keys;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;
import java.util.List;

import net.lannetra.glazedmenu.internal.core.GlazedPlatform;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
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
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** The list view of every key bind, with Rebind and Reset; its view switch leads back to the map. */
public final class GlazedKeysScreen extends StyledScreen {
    private final GameControlsScreen parent;
    private final Options options;
    private final List<KeyMapping> mappings;
    /** While non-null, the next key press or click rebinds this mapping. */
    private @Nullable KeyMapping capturing;

    public GlazedKeysScreen(GameControlsScreen parent, Options options) {
        super(Component.translatable("controls.keybinds.title"), ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
        this.parent = parent;
        this.options = options;
        // The array is cloned so that sorting leaves the order of the game's own array untouched.
        KeyMapping[] all = options.keyMappings.clone();
        Arrays.sort(all);
        this.mappings = List.of(all);
    }

    @Override
    protected void init() {
        // right starts left of the mode toggle; each view call returns the next right edge, so the
        // buttons line up right to left as List, Mouse, Keyboard.
        int right = frameLeft() + frameWidth() - 6 - 20 - 10;
        addModeToggleAtEnd(6);
        right = view(Component.translatableWithFallback("glazedmenu.controls.view.list", "List"), right, null);
        right = view(Component.translatableWithFallback("glazedmenu.controls.view.mouse", "Mouse"), right, true);
        view(Component.translatableWithFallback("glazedmenu.controls.view.keyboard", "Keyboard"), right, false);

        Binds binds = addRenderableWidget(new Binds(minecraft, frameWidth() - 8, bodyBottom() - bodyTop() - 8, bodyTop() + 4));
        // The constructor takes no x, so this call sets the list's left edge 4 px inside the
        // frame.
        binds.updateSizeAndPosition(frameWidth() - 8, bodyBottom() - bodyTop() - 8, frameLeft() + 4, bodyTop() + 4);
        // Each Bind is an inner-class row, reading this screen's capturing and font.
        mappings.forEach(mapping -> binds.add(new Bind(mapping)));

        FlatButton done = addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, 84, button -> onClose())
                .style(FlatButton.Style.PRIMARY)
                .withIcon(ConfigIcons.CHECK));
        done.setPosition(frameLeft() + frameWidth() - 4 - 84, barWidgetY(bottomBarY()));
    }

    /** Keyboard and Mouse go back to the map in that view. */
    private int view(Component label, int right, @Nullable Boolean mouse) {
        // The button is its label plus 14 px, and the next one ends 4 px further left.
        int width = font.width(label) + 14;
        FlatButton button = addRenderableWidget(FlatButton.of(label, width, pressed -> {
            // List passes null, so it does nothing when pressed and is drawn PRIMARY to mark the
            // view shown.
            if (mouse != null) {
                parent.setView(mouse);
                // The view is set before leaving so the parent opens in it.
                leave(parent);
            }
        }).style(mouse == null ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL));
        button.setHeight(18);
        button.setPosition(right - width, topBarY() + 5);
        return right - width - 4;
    }

    private void bind(InputConstants.Key key) {
        // The list always binds a single key, so the modifier is UNKNOWN. capturing is non-null
        // here, as both callers check it first.
        GlazedPlatform.get().bindKey(capturing, InputConstants.UNKNOWN, key);
        capturing = null;
        // The rows read the binds every frame: only the game's key lookup is rebuilt.
        KeyMapping.resetMapping();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While capturing, any click binds the mouse button itself, as on the map.
        if (capturing != null) {
            // The click never reaches the rows while capturing, so clicking Rebind again binds the
            // left mouse button.
            bind(InputConstants.Type.MOUSE.getOrCreate(event.button()));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Unbinding rather than closing: Escape goes to bind and never to super, so it does not
        // leave the screen.
        if (capturing != null) {
            // Escape unbinds the mapping.
            bind(event.isEscape() ? InputConstants.UNKNOWN : InputConstants.getKey(event));
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    protected void extractPanels(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractPanels(graphics, mouseX, mouseY, a);
        // The title is centred a third of the way across the frame, with the keyboard icon drawn
        // in the accent colour.
        extractTitle(graphics, title, frameWidth() / 3, (g, tx, ty, size) -> {
            ConfigIcons.KEYBOARD.draw(g, tx, ty, size, ConfigStyle.accent());
            return true;
        });
    }

    @Override
    protected @Nullable Screen parentScreen() {
        return parent;
    }

    @Override
    public void removed() {
        // Writes the changed binds to the options file once, however the screen is left.
        options.save();
        super.removed();
    }

    private static final class Binds extends ContainerObjectSelectionList<Bind> {
        Binds(Minecraft minecraft, int width, int height, int y) {
            // Rows are 24 px high, giving the 20 px buttons 2 px above and below.
            super(minecraft, width, height, y, 24);
        }

        @Override
        public int getRowWidth() {
            return width - 12;
        }

        void add(Bind bind) {
            addEntry(bind, 24);
        }
    }

    /** One bind: its name, its key, and Rebind / Reset. */
    private final class Bind extends ContainerObjectSelectionList.Entry<Bind> {
        private final KeyMapping mapping;
        private final FlatButton rebind;
        private final FlatButton reset;

        Bind(KeyMapping mapping) {
            this.mapping = mapping;
            Component rebindLabel = Component.translatableWithFallback("glazedmenu.controls.rebind", "Rebind");
            // Rebind is its label plus 12 px wide; pressing it only marks this mapping, and the
            // screen handles the next input.
            this.rebind = FlatButton.of(rebindLabel, font.width(rebindLabel) + 12, button -> capturing = mapping);
            this.reset = FlatButton.icon(ConfigIcons.RESET, Component.translatable("controls.reset"), button -> {
                // The game's key lookup is rebuilt after the reset so the default key acts at
                // once.
                GlazedPlatform.get().resetKey(mapping);
                KeyMapping.resetMapping();
            });
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float a) {
            int x = getX(), y = getY(), width = getWidth(), height = getHeight();
            if (hovered) {
                ConfigStyle.rect(graphics, x, y + 1, width, height - 2, ConfigStyle.colors().rowHover());
            }
            // Reset is greyed out while the mapping already has its default key.
            reset.active = !mapping.isDefault();
            reset.setPosition(x + width - 22, y + (height - 20) / 2);
            // Rebind turns PRIMARY while this row is the one capturing.
            rebind.style(capturing == mapping ? FlatButton.Style.PRIMARY : FlatButton.Style.NORMAL);
            // Reset sits 22 px from the right edge and Rebind 4 px to its left, both centred in
            // the row.
            rebind.setPosition(reset.getX() - 4 - rebind.getWidth(), y + (height - 20) / 2);
            rebind.extractRenderState(graphics, mouseX, mouseY, a);
            reset.extractRenderState(graphics, mouseX, mouseY, a);

            // The key takes the 110 px before Rebind; the name the rest.
            int keyLeft = rebind.getX() - 116;
            // The name runs from x + 8 and stops 6 px before the key column, which is 110 px wide
            // and ends 6 px before Rebind.
            ConfigStyle.text(graphics, font, Component.translatable(mapping.getName()), x + 8, y + (height - 8) / 2,
                    keyLeft - x - 14, ConfigStyle.colors().text());
            // The key's name comes from the mapping's saved key string; an unbound key is drawn
            // muted, a bound one in the accent colour.
            ConfigStyle.text(graphics, font, InputConstants.getKey(mapping.saveString()).getDisplayName(), keyLeft,
                    y + (height - 8) / 2, 110, mapping.isUnbound() ? ConfigStyle.colors().textMuted() : ConfigStyle.accent());
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Both buttons are children so the list routes their clicks and narration.
            return List.of(rebind, reset);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(rebind, reset);
        }
    }
}
