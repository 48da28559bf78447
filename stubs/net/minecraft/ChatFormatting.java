// Stand-in: the game's text formats.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only three of the game's formats.
     */
    BOLD(null), GRAY(0xAAAAAA), RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer getColor() { return color; }
}
