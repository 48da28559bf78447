/*
 * Shows a one-time welcome popup over the title screen and offers either a way back to it or a way
 * into Glazed Menu's screen settings. The static tick method waits until the title screen is
 * showing with no overlay, records in a per-session flag that it has looked, and opens the popup
 * only when the setting allows it and the autotest system property is not set. The popup's init
 * wraps the body text and sizes the panel from it. That wrapped text is drawn line by line, and
 * both buttons call GlazedSettings.dismissWelcome before they leave the popup.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.List;

import net.lannetra.glazedmenu.api.config.Config;
import net.lannetra.glazedmenu.internal.core.GlazedSettings;
import net.lannetra.glazedmenu.internal.gui.style.ThemeResources;
import net.lannetra.glazedmenu.internal.source.ConfigSources;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.FlatButton;
import net.lannetra.glazedmenu.internal.style.GlazedBrand;
import net.lannetra.glazedmenu.internal.style.StyledPopup;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/// Shown over the title screen when it first turns up, if enabled in the settings.
///
/// It says what changed, offers a way to the screen settings, and either
/// button dismisses it.
public final class WelcomePopup extends StyledPopup {
    private static final int WIDTH = 270;

    /** Set once the title screen has been seen in this session. */
    private static boolean checked;

    /**
     * Wrapped body text, filled in by initPopup and read by extractPopup; it stays empty until
     * init runs.
     */
    private List<FormattedCharSequence> lines = List.of();

    private WelcomePopup(@Nullable Screen parent) {
        super(parent, Component.translatableWithFallback("glazedmenu.welcome.title",
                "Welcome to Glazed Menu"), ThemeResources.resolve("glazedmenu", GlazedBrand.THEME));
    }

    /// Looks once for the title screen with no overlay over it, and opens the
    /// popup on top of it when enabled.
    public static void tick(Minecraft minecraft) {
        // Returning before setting checked means a call made while another screen or an overlay is
        // up does not use up the one check, so a later call can still find the title screen.
        if (checked || !(minecraft.gui.screen() instanceof TitleScreen) || minecraft.gui.overlay() != null) {
            return;
        }
        // Set even when the popup is disabled, so the title screen is looked for only once per
        // session.
        checked = true;
        // Boolean.getBoolean is true only when the system property glazedmenu.autotest is set to
        // "true", and in that case the popup is skipped.
        if (GlazedSettings.welcomePopup() && !Boolean.getBoolean("glazedmenu.autotest")) {
            minecraft.gui.setScreen(new WelcomePopup(minecraft.gui.screen()));
        }
    }

    @Override
    protected void initPopup() {
        Component body = Component.translatableWithFallback("glazedmenu.welcome.message",
                "The title screen, the pause menu, the lists of worlds and servers, the options"
                        + " and more of the game's screens now open in Glazed Menu's look.\n\n"
                        + "Each of them can be turned back into the game's own, one by one, in"
                        + " Glazed Menu's settings under Game Screens.");

        // A first pass with height 0 sets the panel width so that contentWidth() can be used for
        // wrapping before the real height is known.
        setPanel(WIDTH, 0);
        // Each wrapped line adds 10 pixels to the height set below; for example, three lines give
        // 30 + 30 + 6 + 26 + 12 = 104.
        lines = font.split(body, contentWidth());
        // Title (30), the wrapped body, a gap, the buttons.
        setPanel(WIDTH, 30 + lines.size() * 10 + 6 + 26 + 12);

        int y = footerButtonY();
        Component settings = Component.translatableWithFallback("glazedmenu.welcome.settings", "Screen Settings");
        // The label width plus 28 is capped so the settings button leaves room for the 84-wide
        // Continue button and a 4-pixel gap on the same row.
        int settingsWidth = Math.min(font.width(settings) + 28, contentWidth() - 84 - 4);
        FlatButton openSettings = addRenderableWidget(FlatButton.of(settings, settingsWidth, b -> openSettings())
                .withIcon(ConfigIcons.GEAR)
                .tooltip(Component.translatableWithFallback("glazedmenu.welcome.settings.tooltip",
                        "Choose which of the game's screens Glazed Menu replaces")));
        openSettings.setPosition(contentLeft(), y);

        FlatButton dismiss = addRenderableWidget(FlatButton.of(Component.translatableWithFallback(
                "glazedmenu.welcome.continue", "Continue"), 84, b -> {
                    // Dismissing the popup first means returning to the parent screen ends the
                    // popup for good.
                    GlazedSettings.dismissWelcome();
                    minecraft.gui.setScreen(parent);
                })
                .style(FlatButton.Style.PRIMARY)
                .withIcon(ConfigIcons.CHECK));
        // Right-aligned so that its right edge sits on the right edge of the content area.
        dismiss.setPosition(contentLeft() + contentWidth() - 84, y);
    }

    private void openSettings() {
        GlazedSettings.dismissWelcome();
        // With no config found for glazedmenu, the popup just returns to the parent; otherwise it
        // opens the first config with "game" passed to ConfigScreen.createAt.
        List<Config> configs = ConfigSources.forMod("glazedmenu");
        minecraft.gui.setScreen(configs.isEmpty()
                ? parent
                : ConfigScreen.createAt(parent, configs.getFirst(), "game", null, null));
    }

    @Override
    protected ConfigIcons.Icon titleIcon() {
        return ConfigIcons.STAR;
    }

    @Override
    protected void extractPopup(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Lines are drawn 10 pixels apart from the top of the content area, matching the 10 per
        // line used when sizing the panel.
        int y = contentTop();
        for (FormattedCharSequence line : lines) {
            graphics.text(font, line, contentLeft(), y, ConfigStyle.colors().textDim(), false);
            y += 10;
        }
    }
}
