// Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves:
// it takes WAV data only, play hands it to javax.sound.sampled (nothing plays where the machine has
// no audio line), and release closes that line.
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Sound {
    public static final int FORMAT_WAV = 5;

    private final byte[] data;
    private Clip clip;

    public Sound(byte[] data, int type) {
        if (type != FORMAT_WAV) throw new IllegalArgumentException("not a WAV format: " + type);
        this.data = data;
    }

    public static int getConcurrentSoundCount(int type) {
        // Always 1 here; the Nokia Sound reports the phone's own count.
        return 1;
    }

    public void setGain(int gain) {
        // the stand-in always plays at the clip's own volume
    }

    public void play(int loop) {
        try {
            clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            clip.loop(loop - 1);
        } catch (Exception e) {
            // no audio line here: the sound stays silent, as on a phone with its sound off
        }
    }

    public void release() {
        if (clip != null) clip.close();
    }
}
