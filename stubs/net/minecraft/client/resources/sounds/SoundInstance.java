// Stand-in: the game's playable sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance { SoundEvent sound(); }
