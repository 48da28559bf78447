// Stand-in: the game's sounds.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent("ui.button.click");
}
