/*
 * Checks pak lookups, including an opened pak hiding the loaded one until it is closed, and that
 * drawString drops markup codes.
 */
package unnamed;

import static org.junit.Assert.*;

import IxbeTro.JAmain;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PakLoaderTest {
  @Test
  public void readsEntriesFromTheLoadedPakAndTheOpenedOne() throws Exception {
    PakLoader.setResourceClass(JAmain.class);
    PakLoader.loadPak(JAmain.GFX + "LEV.PAK");
    byte[] level = PakLoader.readFile(JAmain.GFX + "level.bin");
    // Two size bytes then one byte per tile, the layout GameScreen reads.
    assertEquals(2 + level[0] * level[1], level.length);
    assertNull(PakLoader.readFile(JAmain.GFX + "missing.bin"));

    PakLoader.openPak(JAmain.RES + "SND_S60.PAK");
    // While the sound pak is open it alone answers lookups.
    assertNull(PakLoader.readFile(JAmain.GFX + "level.bin"));
    assertEquals("RIFF", new String(PakLoader.readFile(JAmain.RES + "menu.wav"), 0, 4));
    PakLoader.closePak();
    assertArrayEquals(level, PakLoader.readFile(JAmain.GFX + "level.bin"));
  }

  @Test
  public void drawStringLeavesMarkupCodesOut() throws Exception {
    Device.setUp();
    PakLoader.selectFont(1);
    Image plain = Image.createImage(60, 20), marked = Image.createImage(60, 20);
    PakLoader.drawString(plain.getGraphics(), "ABC", 0, 0);
    PakLoader.drawString(marked.getGraphics(), "A^12B^:C", 0, 0);
    // Pixel-equal images show that the ^ codes leave no trace in the drawn text.
    for (int x = 0; x < 60; x++)
      for (int y = 0; y < 20; y++)
        assertEquals(Device.pixel(plain, x, y), Device.pixel(marked, x, y));
  }
}
