/*
 * Starts the midlet once for the whole class and waits up to 250 x 20 ms for the screen's scene,
 * so all tests share one screen and its sound manager. destroyApp, which clears JAmain.me, then
 * ends the screen's run loop. The tests check the sound pak's load order, which effects reach
 * currentSound, and how keys page and close the help box before they move the sprite.
 */
package unnamed;

import static org.junit.Assert.*;

import IxbeTro.JAmain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game as JAmain starts it: loading, sound effects and play. */
public class GameScreenTest {
  static JAmain midlet;
  static GameScreen screen;

  @BeforeClass
  public static void start() throws Exception {
    Device.setUp();
    midlet = new JAmain();
    midlet.startApp();
    for (int i = 0; i < 250 && (JAmain.display.getCurrent() == null || ((GameScreen)JAmain.display.getCurrent()).scene == null); i++)
      Thread.sleep(20);
    screen = (GameScreen)JAmain.display.getCurrent();
    assertNotNull(screen.scene);
  }

  @AfterClass
  public static void stop() {
    midlet.destroyApp(true);
  }

  @Test
  public void soundManagerLoadsTheNineSoundsOfTheSoundPak() {
    String[] names = {"menu", "spring", "tntA", "catapult", "cannon", "wrong", "good", "fire", "tntB"};
    // data is static, so it is emptied first for the indexes checked below to count from 0.
    SoundManager.data.removeAllElements();
    SoundManager sounds = new SoundManager(JAmain.RES, screen);
    sounds.bgRunning = false;
    assertEquals(100, GameScreen.loadProgress);
    PakLoader.openPak(JAmain.RES + "SND_S60.PAK");
    for (int i = 0; i < names.length; i++)
      assertArrayEquals(names[i], PakLoader.readFile(JAmain.RES + names[i] + ".wav"), (byte[])SoundManager.data.elementAt(i));
    PakLoader.closePak();
  }

  @Test
  public void effectsAreQueuedForTheSoundThreadUnlessTurnedOff() throws Exception {
    SoundManager sounds = screen.sound;
    sounds.playFire();
    for (int i = 0; i < 100 && SoundManager.bgReady; i++) Thread.sleep(10);
    assertFalse(SoundManager.bgReady);
    // 7 is the index of "fire" in the first test's pak order, as 8 below is "tntB".
    assertEquals(7, sounds.currentSound);

    // With the first flag false, playGood changes nothing, so currentSound stays 7.
    SoundManager.setSoundFlags(false, true);
    sounds.playGood();
    SoundManager.setSoundFlags(true, true);
    assertFalse(SoundManager.bgReady);
    assertEquals(7, sounds.currentSound);

    // with no concurrent sounds the caller's thread plays the effect, as WAV too
    sounds.silent = true;
    sounds.multiChannel = false;
    sounds.playTntB();
    sounds.silent = false;
    sounds.multiChannel = true;
    assertEquals(8, sounds.currentSound);
  }

  @Test
  public void fireClosesTheTextBoxThenLeftAndRightWalkAndScroll() throws Exception {
    Graphics g = Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics();
    int startX = screen.sprite.posX;
    screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
    // The box is still open, so RIGHT goes to it and the sprite does not move.
    assertEquals(startX, screen.sprite.posX);
    screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
    screen.paint(g);
    assertNotNull(screen.box);
    for (int i = 0; i < 10 && screen.box != null; i++) {
      screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
      screen.paint(g);
    }
    assertNull(screen.box);

    for (int i = 0; i < 30; i++) screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
    // 30 presses of STEP 4 move 120 pixels; the view then centres the 16-wide sprite at posX + 8 -
    // width / 2.
    assertEquals(startX + 120, screen.sprite.posX);
    assertEquals(0, screen.sprite.mode);
    assertEquals(screen.sprite.posX + 8 - screen.getWidth() / 2, Device.field(screen.scene, "viewX"));
    screen.keyPressed(screen.getKeyCode(Canvas.LEFT));
    // One LEFT step of 4, and mode 2, which GameScreen sets for LEFT.
    assertEquals(startX + 116, screen.sprite.posX);
    assertEquals(2, screen.sprite.mode);
  }
}
