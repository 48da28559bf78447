// Stand-in: the game's GUI renderer, drawing with Java2D.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final Graphics2D g;
    private final int scale, guiWidth, guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<Drawn> drawn = new ArrayList<>();
    private List<FormattedCharSequence> tooltip;
    private int tooltipX, tooltipY;

    public GuiGraphicsExtractor(BufferedImage image, int scale) {
        g = image.createGraphics();
        this.scale = scale;
        guiWidth = image.getWidth() / scale;
        guiHeight = image.getHeight() / scale;
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    // A text drawn this frame and where, in GUI pixels: what a test looks for.
    public record Drawn(String text, int x, int y) {}

    public List<Drawn> drawn() { return drawn; }
    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }

    private void begin(int argb) {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.scale(scale, scale);
        g.transform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        g.setColor(new Color(argb, true));
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        begin(argb);
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        text(font, Component.literal(text), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    /**
     * The shadow flag is ignored here, and glyphs come from Java2D's monospaced font, each
     * advanced 6 px; the game draws its own glyphs and, when shadow is true, a drop shadow under
     * them.
     */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        String all = String.join("", text.runs().stream().map(FormattedCharSequence.Run::text).toList());
        drawn.add(new Drawn(all, Math.round(pose.m00 * x + pose.m20), Math.round(pose.m11 * y + pose.m21)));
        for (var run : text.runs()) {
            begin(run.style().color() != null ? 0xFF000000 | run.style().color() : color);
            for (int c : run.text().codePoints().toArray()) {
                g.drawString(Character.toString(c), x, y + 7);
                x += Font.CHAR_WIDTH;
            }
        }
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        var area = new Rectangle(x0 * scale, y0 * scale, Math.max(0, x1 - x0) * scale, Math.max(0, y1 - y0) * scale);
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void disableScissor() { scissors.pop(); }
    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) { tooltip = lines; tooltipX = x; tooltipY = y; }
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) { setTooltipForNextFrame(lines, x, y); }
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) { setTooltipForNextFrame(font.split(text, 200), x, y); }

    public void extractDeferredElements(Font font) {
        if (tooltip == null) return;
        int w = tooltip.stream().mapToInt(font::width).max().orElse(0);
        int x = Math.min(tooltipX + 12, guiWidth - w - 4), y = Math.max(4, Math.min(tooltipY - 12, guiHeight - tooltip.size() * 10 - 4));
        fill(x - 3, y - 3, x + w + 3, y + tooltip.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < tooltip.size(); i++) text(font, tooltip.get(i), x, y + i * 10, 0xFFFFFFFF, false);
        tooltip = null;
    }
}
