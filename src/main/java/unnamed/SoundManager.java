/*
 * Loads nine WAV clips from a sound pak into the static Vector data and plays them by index. Each
 * play method routes through playIndex, which records the clip in currentSound and raises bgReady;
 * when the device reports concurrent WAV channels, the background thread in run picks that up
 * within about 50 ms and plays it. When silent is set, playIndex plays the clip itself. Loading
 * reports progress through GameScreen.loadProgress and the listener's showProgress.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.util.Vector;

public final class SoundManager implements Runnable {
  public static boolean soundOn = true;
  public static boolean sfxOn = true;
  private static boolean busy = false;
  public String path = "";

  public boolean multiChannel = false;
  public boolean silent = false;
  public Thread thread = null;
  public GameScreen progressListener = null;

  public int currentSound = -1;

  /**
   * The order here defines the indexes used by the play methods and by data.
   */
  private static final String[] files = {"menu.wav",
                                 "spring.wav",
                                 "tntA.wav",
                                 "catapult.wav",
                                 "cannon.wav",
                                 "wrong.wav",
                                 "good.wav",
                                 "fire.wav",
                                 "tntB.wav"};
  public static Vector data = new Vector();

  public static boolean bgReady = false;
  public boolean bgRunning = true;

  public SoundManager(String soundPath, GameScreen listener) {
    progressListener = listener;
    path = soundPath;
    busy = false;
    try {
      // A device that reports no concurrent WAV channels is treated as silent and gets no
      // background thread.
      int maxChannels = Sound.getConcurrentSoundCount(Sound.FORMAT_WAV);
      if (maxChannels > 0) {
        multiChannel = true;
      } else {
        silent = true;
        multiChannel = false;
      }
      // Clips are loaded before the thread starts, so run never sees an empty data.
      loadSounds();
      if (!silent) {
        thread = new Thread(this);
        thread.start();
      }
    } catch (Exception e) { silent = true; loadSounds(); }
  }

  private void loadSounds() {
    GameScreen.loadProgress = 0;
	progressListener.showProgress();
    // setSize keeps existing elements, which is what lets a second call skip loaded clips.
    data.setSize(files.length);
    PakLoader.openPak(path + "SND_S60.PAK");
    // 100/9 gives 11 per clip, reaching 99, so progress is set to 100 explicitly at the end.
    int progressStep = 100/data.size();
    for (int i = 0; i < files.length; i ++) {
      if (data.elementAt(i) == null) {
        data.setElementAt(PakLoader.readFile(path + files[i]), i);
      }
      GameScreen.loadProgress += progressStep;
      progressListener.showProgress();
    };
    PakLoader.closePak();
    GameScreen.loadProgress = 100;
	progressListener.showProgress();
    currentSound = -1;
  }

  /**
   * Drops the request when sound effects are off or busy is set; bgReady is shared by all
   * instances.
   */
  private void playIndex(int index) {
    if (!sfxOn) return;
    if (busy) return;
    currentSound = index;
    bgReady = true;
    // the background thread plays the queued sound
    if (!silent) return;
    // If the channel query failed, multiChannel stays false and playback errors are not caught
    // here.
    if (multiChannel) {
      try {
        Sound newSound = new Sound((byte[])data.elementAt(index), Sound.FORMAT_WAV);
        newSound.setGain(0xFF);
        newSound.play(1);
      } catch (Exception e) {  }
    } else {
        Sound newSound = new Sound((byte[])data.elementAt(index), Sound.FORMAT_WAV);
        newSound.setGain(0xFF);
        newSound.play(1);
    }
  };

  /**
   * Each play method passes the index of its file in files.
   */
  public final void playMenu() {
    if (sfxOn)
      playIndex(0);
  }

  public final void playSpring() {
    if (sfxOn)
      playIndex(1);
  }

  public final void playTntA() {
    if (sfxOn)
      playIndex(2);
  }

  public final void playCatapult() {
    if (sfxOn)
      playIndex(3);
  }

  public final void playCannon() {
    if (sfxOn)
      playIndex(4);
  }

  public final void playWrong() {
    if (sfxOn)
      playIndex(5);
  }

  public final void playGood() {
    if (sfxOn)
      playIndex(6);
  }

  public final void playFire() {
    if (sfxOn)
      playIndex(7);
  }

  public final void playTntB() {
    if (sfxOn)
      playIndex(8);
  }

  public static void setSoundFlags(boolean sfx, boolean music) {
    sfxOn = sfx;
    soundOn = music;
  }

  /**
   * Polls roughly every 50 ms by yielding in a busy loop until 50 ms have passed since the loop
   * began.
   */
  public final void run() {
    long curTime = 0;
    Sound newSound = null;
    while (bgRunning) {
      curTime = System.currentTimeMillis();
      Thread.yield();
      // Play the sound queued by playIndex
      if (bgReady) {
        bgReady = false;
        try {
          // The previous clip is released before the next is created, so the thread holds at most
          // one Sound.
          if (newSound != null) newSound.release();
          newSound = new Sound((byte[])data.elementAt(currentSound),
           Sound.FORMAT_WAV);
          newSound.setGain(0xFF);
          newSound.play(1);
        } catch (Exception e) {  }
      }
      // throttle
      while ((curTime + 50) > System.currentTimeMillis())
      {
        Thread.yield();
      }
    }
    // Clearing bgRunning ends the loop, and the last clip is released here.
    if (newSound != null) newSound.release();
  }
}
