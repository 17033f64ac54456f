// Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves:
// play hands the WAV bytes to javax.sound.sampled, and throws where the machine has no audio line.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Sound {
    public static final int FORMAT_WAV = 5;

    private final byte[] data;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public static int getConcurrentSoundCount(int type) {
        return 1;
    }

    public void setGain(int gain) {
        // the stand-in always plays at the clip's own volume
    }

    public void play(int loop) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            clip.loop(loop - 1);
        } catch (Exception e) {
            throw new IllegalStateException("sound cannot play: " + e);
        }
    }
}
