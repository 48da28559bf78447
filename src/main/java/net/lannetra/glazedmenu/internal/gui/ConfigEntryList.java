/*
 * Shows a ConfigEditSession's values as rows of a scrolling list, asking each row for its height
 * as setEntries adds it. A ValueEntry reads and writes the session: a Boolean row draws its own
 * switch and flips it on a click, while a Double row holds a text field whose responder
 * range-checks the text and records an error in the session. An InfoEntry wraps its text while its
 * height is asked and draws the cached lines. Rows place their editor while drawing, so positions
 * follow the list as it scrolls.
 */
package net.lannetra.glazedmenu.internal.gui;

import java.util.List;
import java.util.Objects;

import net.lannetra.glazedmenu.api.config.ConfigValue;
import net.lannetra.glazedmenu.internal.style.ConfigIcons;
import net.lannetra.glazedmenu.internal.style.ConfigStyle;
import net.lannetra.glazedmenu.internal.style.StyledEditBox;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

/// A scrolling list of config rows: values, each with its editor, and info rows.
public class ConfigEntryList extends ContainerObjectSelectionList<ConfigEntryList.Entry> {
    /**
     * ROW is both the default row height and the frame that the field and the switch are centred
     * in.
     */
    private static final int ROW = 22;

    public ConfigEntryList(Minecraft minecraft, int width, int height, int y) {
        super(minecraft, width, height, y, ROW);
    }

    @Override
    public int getRowWidth() {
        // 6 px either side, clear of the 3 px scrollbar at getRight() - 6.
        return width - 12;
    }

    /**
     * Clearing first lets a second call replace the rows; heights are taken from the current row
     * width, so info text wraps to it.
     */
    public void setEntries(List<Entry> entries) {
        clearEntries();
        for (Entry entry : entries) {
            addEntry(entry, entry.height(getRowWidth()));
        }
    }

    @Override
    protected void extractScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The bar shows only when the rows overflow, as a 3 px accent strip at alpha 0xB0.
        if (scrollable()) {
            ConfigStyle.rect(graphics, scrollBarX(), scrollBarY(), 3,
                    scrollerHeight(), ConfigStyle.withAlpha(ConfigStyle.accent(), 0xB0));
        }
    }

    /** The base row has no children, so an info row takes no clicks or narration. */
    public abstract static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        int height(int rowWidth) {
            return ROW;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of();
        }
    }

    /// A value's row: its name and a switch (Boolean) or a field (Double) editing the session.
    public static final class ValueEntry extends Entry {
        private final ConfigEditSession session;
        private final ConfigValue<?> value;
        private final Component label;
        private final int labelColumnWidth;
        /** The field. A switch has none: the row draws it and takes its clicks. */
        private final @Nullable AbstractWidget editor;

        public ValueEntry(ConfigEditSession session, ConfigValue<?> value, Component label, int labelColumnWidth) {
            this.session = session;
            this.value = value;
            this.label = label;
            this.labelColumnWidth = labelColumnWidth;
            if (value.type() == Double.class) {
                // The width of 80 is only a start; extractContent resets it each frame to fill the
                // editor column.
                StyledEditBox field = new StyledEditBox(Minecraft.getInstance().font, 80, 16, label);
                // The field starts with the pending or current number as text, e.g. 0.5 shows as
                // "0.5"; the responder is set after this, so the initial text records no edit.
                field.setValue(String.valueOf(session.get(value)));
                // The field shows the last valid value, so an error left by an earlier row goes.
                session.setError(value, false);
                // With min 0 and max 1, "0.7" becomes an edit; "1.5" fails the range and "abc"
                // parses to NaN, which fails both comparisons. Either way the session keeps the
                // last valid edit and marks the value as in error.
                field.setResponder(text -> {
                    double number = parse(text);
                    boolean valid = number >= value.min() && number <= value.max();
                    if (valid) {
                        session.set(value, number);
                    }
                    session.setError(value, !valid);
                    field.setInvalid(!valid);
                });
                editor = field;
            } else {
                editor = null;
            }
        }

        /// NaN, in no range, for text that is no number.
        private static double parse(String text) {
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float a) {
            // left is where the editor column starts, past the label column.
            int x = getX(), y = getY(), left = x + labelColumnWidth;
            Object current = session.get(value);
            // A 2 px bar in the modified colour marks a row whose session value differs from what
            // the getter now returns.
            if (!Objects.equals(current, value.getter().get())) {
                ConfigStyle.rect(graphics, x, y + 4, 2, ROW - 8, ConfigStyle.colors().modified());
            }
            ConfigStyle.text(graphics, Minecraft.getInstance().font, label, x + 8, y + 7, labelColumnWidth - 12,
                    ConfigStyle.colors().text());
            if (editor != null) {
                // Placed every frame, as the list moves rows when it scrolls.
                editor.setWidth(x + getWidth() - 4 - left);
                // Centres the field vertically: a 16 px field in a 22 px row sits 3 px down.
                editor.setPosition(left, y + (ROW - editor.getHeight()) / 2);
                editor.extractRenderState(graphics, mouseX, mouseY, a);
                return;
            }
            boolean on = Boolean.TRUE.equals(current);
            // The track is 26 by 12; the 10 px knob sits at left + 1 when off and at left + 15
            // when on, leaving 1 px of track at either end.
            ConfigStyle.rect(graphics, left, y + 5, 26, 12, on ? ConfigStyle.accent() : ConfigStyle.colors().toggleOff());
            ConfigStyle.outline(graphics, left, y + 5, 26, 12, ConfigStyle.colors().panelBorder());
            ConfigStyle.iconFrame(graphics, left + 1 + (on ? 14 : 0), y + 6, 10, 10, ConfigStyle.colors().knob());
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (editor != null) {
                return super.mouseClicked(event, doubleClick);
            }
            // Any click on a switch row flips it; if the current value is not TRUE it becomes
            // true. Flipping back to the getter's value drops the edit through set.
            session.set(value, !Boolean.TRUE.equals(session.get(value)));
            return true;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Only the field is a child, so the list sends focus, typing and clicks to it; a
            // switch row handles its own clicks.
            return editor != null ? List.of(editor) : List.of();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return editor != null ? List.of(editor) : List.of();
        }
    }

    /// A note across the row: an icon and the text, wrapped.
    public static final class InfoEntry extends Entry {
        private final Component text;
        private final int color;
        private final ConfigIcons.Icon icon;
        private List<FormattedCharSequence> lines = List.of();

        public InfoEntry(Component text, int color, ConfigIcons.Icon icon) {
            this.text = text;
            this.color = color;
            this.icon = icon;
        }

        /** Wraps the text after the icon's 22 px, growing the row 10 px a line. */
        @Override
        int height(int rowWidth) {
            // Wraps to the row width less 24 px and caches the lines for drawing, e.g. a row 200
            // px wide wraps at 176 px.
            lines = Minecraft.getInstance().font.split(text, rowWidth - 24);
            // Each line adds 10 px to 12 px of padding: one line gives 22, the same as ROW, and
            // three lines give 42.
            return lines.size() * 10 + 12;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float a) {
            int y = getY() + 6;
            // The icon sits 1 px above the first line and the text starts 22 px in, clear of the
            // 10 px icon.
            icon.draw(graphics, getX() + 6, y - 1, 10, color);
            for (FormattedCharSequence line : lines) {
                graphics.text(Minecraft.getInstance().font, line, getX() + 22, y, color, false);
                y += 10;
            }
        }
    }
}
