/*
 * Checks wrapping, paging, scrolling and closing of ScrollingTextBox, driving it with the
 * key-state bits GameScreen passes and detecting closure by draw returning true.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollingTextBoxTest {
  /**
   * Each bit is 1 << game action: UP 1 gives 2, DOWN 6 gives 0x40, FIRE 8 gives 0x100; PAGED
   * matches the flag GameScreen passes for its help box.
   */
  static final int UP = 2, DOWN = 0x40, FIRE = 0x100, PAGED = 0x200;
  static Graphics g;
  static int oneLine;

  @BeforeClass
  public static void setUp() throws Exception {
    Device.setUp();
    g = Image.createImage(176, 176).getGraphics();
    PakLoader.selectFont(1);
    oneLine = PakLoader.getLineHeight() + 2 * 3; // one line and the two margins of 3
  }

  static ScrollingTextBox box(String text, int width, int height, int flags) {
    return new ScrollingTextBox(text, 0, 0, width, height, 0, 0, Font.getDefaultFont(), flags);
  }

  @Test
  public void wrapsAtTheBoxWidthAndAfterBars() throws Exception {
    Vector lines = (Vector)Device.field(box("one|two three", 170, 100, 0), "lines");
    assertEquals("one", lines.elementAt(0));
    assertEquals("two three", lines.elementAt(1));
    // the wrapping width is the box's width less four paddings of 3
    lines = (Vector)Device.field(box("aa aa aa", 12 + PakLoader.stringWidth("aa aa"), 100, 0), "lines");
    // Even with room for "aa aa", the text gives three lines, and the first keeps its trailing
    // space.
    assertEquals(3, lines.size());
    assertEquals("aa ", lines.elementAt(0));
  }

  @Test
  public void pagedBoxTurnsPagesWithFireAndClosesAfterTheLast() {
    ScrollingTextBox box = box("a|b|c", 100, oneLine, PAGED);
    box.handleKey(DOWN);
    box.handleKey(FIRE);
    box.handleKey(FIRE);
    // Two FIREs reach the third one-line page and the box stays open; the third FIRE closes it.
    assertFalse(box.draw(g));
    box.handleKey(FIRE);
    assertTrue(box.draw(g));
  }

  @Test
  public void scrollingBoxMovesWithDownAndUpAndClosesWithFire() throws Exception {
    ScrollingTextBox box = box("a|b|c", 100, oneLine, 0);
    box.handleKey(DOWN);
    box.handleKey(DOWN);
    box.handleKey(DOWN);
    // The index stops at 2, the last of three lines, however many DOWNs follow.
    assertEquals(2, Device.field(box, "pageIndex"));
    box.handleKey(UP);
    assertEquals(1, Device.field(box, "pageIndex"));
    assertFalse(box.draw(g));
    box.handleKey(FIRE);
    assertTrue(box.draw(g));
  }

  @Test
  public void aSecondBoxLeavesTheFirstBoxsModeAlone() {
    ScrollingTextBox paged = box("a|b|c", 100, oneLine, PAGED);
    box("a|b|c", 100, oneLine, 0);
    paged.handleKey(FIRE);
    // A scrolling box closes on FIRE, so still being open here shows this box stayed paged.
    assertFalse(paged.draw(g));
  }
}
