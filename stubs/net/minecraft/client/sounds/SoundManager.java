// Stand-in: the game's sound engine (only keeps what was played).
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }
    public List<SoundInstance> played() { return played; }
}
