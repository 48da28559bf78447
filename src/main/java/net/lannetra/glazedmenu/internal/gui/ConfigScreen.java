package net.lannetra.glazedmenu.internal.gui;

import java.util.ArrayList;
import java.util.List;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.api.config.ConfigGroup;
import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;

import org.jetbrains.annotations.Nullable;

/// Edits one group of a config: a row for each of its values, kept in a session until Done
/// saves them. Cancel and Escape drop the edits.
public final class ConfigScreen extends StyledScreen {
    private final @Nullable Screen parent;
    private final ConfigEditSession session;
    private final ConfigGroup group;

    private ConfigScreen(@Nullable Screen parent, Config config, ConfigGroup group) {
        super(group.displayName(), ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
        this.parent = parent;
        this.session = new ConfigEditSession(config);
        this.group = group;
    }

    /// Opens the config at the group `section`, or at the root when it has none. No caller picks
    /// one entry or a search, so `entryKey` and `query` are not used.
    public static Screen createAt(@Nullable Screen parent, Config config, String section, @Nullable String entryKey,
                                  @Nullable String query) {
        ConfigGroup group = config.root().child(section) instanceof ConfigGroup found ? found : config.root();
        return new ConfigScreen(parent, config, group);
    }

    @Override
    protected void init() {
        addModeToggleAtEnd(6);
        int top = bodyTop() + 6;
        ConfigEntryList list = addRenderableWidget(new ConfigEntryList(minecraft, frameWidth() - 8,
                bodyBottom() - top - 4, top));
        list.setPosition(frameLeft() + 4, top);
        List<ConfigEntryList.Entry> rows = new ArrayList<>();
        int column = Math.clamp(list.getRowWidth() * 2 / 5, 70, 200);
        for (ConfigValue<?> value : group.values().filter(session::isVisible).toList()) {
            rows.add(new ConfigEntryList.ValueEntry(session, value, value.displayName(), column));
        }
        list.setEntries(rows);
        int y = barWidgetY(bottomBarY());
        FlatButton done = addRenderableWidget(FlatButton.of(CommonComponents.GUI_DONE, 84, button -> {
                    // While a typed value is invalid the screen stays, so the text can be mended.
                    if (!session.hasErrors()) {
                        session.save();
                        leave(parent);
                    }
                })
                .style(FlatButton.Style.PRIMARY)
                .withIcon(ConfigIcons.CHECK));
        done.setPosition(frameLeft() + frameWidth() - 4 - 84, y);
        FlatButton cancel = addRenderableWidget(FlatButton.of(CommonComponents.GUI_CANCEL, 84, button -> onClose()));
        cancel.setPosition(done.getX() - 4 - 84, y);
    }

    @Override
    protected void extractPanels(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractPanels(graphics, mouseX, mouseY, a);
        ConfigStyle.panel(graphics, frameLeft(), bodyTop(), frameWidth(), bodyBottom() - bodyTop());
        extractTitle(graphics, title, frameWidth() / 2, (g, tx, ty, size) -> {
            ConfigIcons.GEAR.draw(g, tx, ty, size, ConfigStyle.accent());
            return true;
        });
    }

    @Override
    protected @Nullable Screen parentScreen() {
        return parent;
    }
}
