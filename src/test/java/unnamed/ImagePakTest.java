/*
 * Checks that ImagePak finds images by full path, caches only those asked for with true, and
 * returns null for a missing name even when asked to cache.
 */
package unnamed;

import static org.junit.Assert.*;

import IxbeTro.JAmain;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImagePakTest {
  @BeforeClass
  public static void loadPak() throws Exception {
    Device.setUp();
    ImagePak.setResourceClass(JAmain.class);
    ImagePak.loadPak(JAmain.GFX + "OUT.PAK");
  }

  @Test
  public void findsImagesByTheirFullPathAndCachesForcedOnes() {
    ImagePak.clearCache();
    Image tiles = ImagePak.getImage(JAmain.GFX + "tiles.png", false);
    // 32 pixels is two of the 16-pixel-wide tiles GameScreen cuts this image into.
    assertEquals(32, tiles.getWidth());
    assertFalse(ImagePak.cache.containsKey(JAmain.GFX + "tiles.png"));
    Image hero = ImagePak.getImage(JAmain.GFX + "hero.png", true);
    assertSame(hero, ImagePak.getCachedImage(JAmain.GFX + "hero.png"));
    ImagePak.clearCache();
    assertNull(ImagePak.cache);
    assertNull(ImagePak.getImage(JAmain.GFX + "missing.png", true));
  }
}
