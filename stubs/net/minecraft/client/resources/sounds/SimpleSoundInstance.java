// Stand-in: the game's simple sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) implements SoundInstance {
    /**
     * Keeps only sound and pitch; the game's forUI also fixes volume and the master source.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
