// Stand-in: the game's shared texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.literal(""), OPTION_ON = Component.translatable("options.on"),
            OPTION_OFF = Component.translatable("options.off"), GUI_DONE = Component.translatable("gui.done"),
            GUI_CANCEL = Component.translatable("gui.cancel");

    public static MutableComponent optionNameValue(Component name, Component value) {
        return Component.translatable("options.generic_value", name, value);
    }
}
