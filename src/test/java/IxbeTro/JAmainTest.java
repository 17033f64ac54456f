package IxbeTro;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.Device;
import unnamed.GameScreen;
import unnamed.ImagePak;
import unnamed.PakLoader;

public class JAmainTest {
  @Test
  public void startLoadsThePaksOnceAndDestroyDropsTheReferences() throws Exception {
    Device.setUp();
    JAmain midlet = new JAmain();
    midlet.startApp();
    // These are kept so the second startApp can be checked to reuse the paks rather than load them
    // again.
    byte[] out = ImagePak.pakData, lev = PakLoader.pakData;
    assertNotNull(PakLoader.readFile(JAmain.GFX + "level.bin"));
    Display display = JAmain.display;
    for (int i = 0; i < 100 && display.getCurrent() == null; i++) Thread.sleep(20); // set on the event thread
    assertTrue(display.getCurrent() instanceof GameScreen);
    GameScreen screen = (GameScreen)display.getCurrent();
    // the screen's thread walks the image pak while it loads, so look up only once it is done
    for (int i = 0; i < 100 && screen.scene == null; i++) Thread.sleep(20);
    assertNotNull(ImagePak.getImage(JAmain.GFX + "hero.png", false));

    midlet.startApp(); // as after a pause
    assertSame(out, ImagePak.pakData);
    assertSame(lev, PakLoader.pakData);
    // Gives a wrongly made second screen time to be shown before the current one is compared.
    Thread.sleep(100);
    assertSame(screen, display.getCurrent());

    midlet.destroyApp(true);
    // destroyApp must clear both static references.
    assertNull(JAmain.display);
    assertNull(JAmain.me);
  }
}
