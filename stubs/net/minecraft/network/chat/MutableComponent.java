// Stand-in: the game's mutable text component.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) { this.contents = contents; }

    public ComponentContents getContents() { return contents; }
    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }
    public MutableComponent withStyle(UnaryOperator<Style> change) { return setStyle(change.apply(style)); }
}
