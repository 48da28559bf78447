// Stand-in: the game's cycle button.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.*;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.*;

public class CycleButton<T> extends Button {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueName;
    private final Function<T, Tooltip> tooltips;
    private final BiConsumer<CycleButton<T>, T> onValueChange;
    private T value;

    public CycleButton(int x, int y, int w, int h, Component name, List<T> values, T value,
            Function<T, Component> valueName, Function<T, Tooltip> tooltips, BiConsumer<CycleButton<T>, T> onValueChange) {
        super(x, y, w, h, name, button -> {});
        this.name = name;
        this.values = values;
        this.valueName = valueName;
        this.tooltips = tooltips;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static CycleButton<Boolean> onOff(int x, int y, int w, int h, Component name, boolean value,
            Function<Boolean, Tooltip> tooltips, BiConsumer<CycleButton<Boolean>, Boolean> onValueChange) {
        return new CycleButton<>(x, y, w, h, name, List.of(false, true), value,
                on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, tooltips, onValueChange);
    }

    public T getValue() { return value; }

    public void setValue(T value) {
        this.value = value;
        setMessage(CommonComponents.optionNameValue(name, valueName.apply(value)));
        setTooltip(tooltips.apply(value));
    }

    /**
     * The input's modifiers are ignored, so a press always steps forward; the game's button steps
     * back when Shift is held.
     */
    public void onPress(InputWithModifiers input) {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.accept(this, value);
    }
}
