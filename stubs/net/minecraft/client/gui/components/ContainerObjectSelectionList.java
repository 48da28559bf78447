// Stand-in: the game's scrolling list of widget rows.
package net.minecraft.client.gui.components;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;

    /**
     * The minecraft and itemHeight arguments are ignored; each row's height comes only from
     * addEntry, whereas the game keeps itemHeight as the default row height.
     */
    protected ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, CommonComponents.EMPTY);
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        setPosition(x, y);
        setScrollAmount(scrollAmount);
    }

    public int getRowWidth() { return 220; }
    public int getRowLeft() { return getX() + (width - getRowWidth()) / 2; }
    protected int scrollBarX() { return getRight() - 6; }
    protected void clearEntries() { entries.clear(); scrollAmount = 0; }
    protected void addEntry(E entry, int height) { entry.height = height; entries.add(entry); }
    public List<E> children() { return entries; }
    private int maxScroll() { return Math.max(0, entries.stream().mapToInt(e -> e.height).sum() + 4 - height); }
    protected boolean scrollable() { return maxScroll() > 0; }
    public double scrollAmount() { return scrollAmount; }
    public void setScrollAmount(double amount) { scrollAmount = Math.clamp(amount, 0, maxScroll()); }
    protected int scrollerHeight() { return 32; }
    protected int scrollBarY() { return getY() + (int) (scrollAmount * (height - 32) / Math.max(1, maxScroll())); }

    // Places the rows and returns the one under the mouse.
    private E layout(double mouseX, double mouseY) {
        int y = getY() + 2 - (int) scrollAmount;
        E found = null;
        for (E e : entries) {
            e.x = getRowLeft();
            e.y = y;
            e.width = getRowWidth();
            if (isMouseOver(mouseX, mouseY) && e.isMouseOver(mouseX, mouseY)) found = e;
            y += e.height;
        }
        return found;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        E entry = layout(event.x(), event.y());
        setFocused(entry != null && entry.mouseClicked(event, doubleClick) ? entry : null);
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * 10);
        return true;
    }

    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) ContainerEventHandler.super.setFocused(null);
    }

    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        extractListBackground(g);
        E hovered = layout(mouseX, mouseY);
        g.enableScissor(getX(), getY(), getRight(), getBottom());
        for (E e : entries) {
            if (e.y + e.height > getY() && e.y < getBottom()) e.extractContent(g, mouseX, mouseY, e == hovered, partialTick);
        }
        g.disableScissor();
        extractListSeparators(g);
        extractScrollbar(g, mouseX, mouseY);
    }

    protected void extractListBackground(GuiGraphicsExtractor g) {}
    protected void extractListSeparators(GuiGraphicsExtractor g) {}

    protected void extractScrollbar(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (scrollable()) g.fill(scrollBarX(), scrollBarY(), scrollBarX() + 6, scrollBarY() + scrollerHeight(), 0xFFC0C0C0);
    }

    public abstract static class Entry<E extends Entry<E>> implements ContainerEventHandler {
        int x, y, width, height;

        // Focused while a child is.
        public boolean isFocused() { return getFocused() != null; }
        public void setFocused(boolean focused) { if (!focused) ContainerEventHandler.super.setFocused(null); }
        public abstract List<? extends NarratableEntry> narratables();
        public abstract void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered, float partialTick);
        public boolean isMouseOver(double mx, double my) { return mx >= x && mx < x + width && my >= y && my < y + height; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
    }
}
