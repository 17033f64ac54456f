/*
 * Draws the hero sprite, a tile map and a scene onto a 64 by 48 white image and reads pixels back
 * to check frame stepping, mode, tile placement, draw order and viewport shift.
 */
package unnamed;

import static org.junit.Assert.*;

import IxbeTro.JAmain;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** AnimatedSprite, TileMap and Scene drawing the placeholder art of OUT.PAK. */
public class SpritesTest {
  static final int RED = 0xFF0000, YELLOW = 0xFFFF00, CYAN = 0x00FFFF, MAGENTA = 0xFF00FF, WHITE = 0xFFFFFF;
  Image screen;
  Graphics g;

  @Before
  public void setUp() throws Exception {
    Device.setUp();
    ImagePak.setResourceClass(JAmain.class);
    ImagePak.loadPak(JAmain.GFX + "OUT.PAK");
    screen = Image.createImage(64, 48);
    g = screen.getGraphics();
    g.setColor(WHITE);
    g.fillRect(0, 0, 64, 48);
  }

  AnimatedSprite hero(int x, int y) {
    AnimatedSprite sprite = new AnimatedSprite(JAmain.GFX + "hero.png", 4, 0, 0);
    sprite.setPosition(x, y);
    return sprite;
  }

  @Test
  public void animatedSpriteStepsThroughItsFrames() {
    AnimatedSprite sprite = hero(8, 8);
    assertEquals(16, sprite.cellWidth);
    assertEquals(24, sprite.cellHeight);
    for (int i = 0; i < 4; i++) sprite.nextFrame();
    // Four steps from frame 0 wrap back to 0, and one step back from 0 wraps to 3.
    assertEquals(0, sprite.currentFrame);
    sprite.previousFrame();
    assertEquals(3, sprite.currentFrame);

    sprite.setFrameOrder(new int[] {2, 1});
    sprite.previousFrame();
    sprite.paint(g);
    // The 16 by 24 cell covers x 8 to 23 and y 8 to 31, so x 24 and x 7 stay white.
    assertEquals(YELLOW, Device.pixel(screen, 8, 8));
    assertEquals(YELLOW, Device.pixel(screen, 23, 31));
    assertEquals(WHITE, Device.pixel(screen, 24, 8));
    assertEquals(WHITE, Device.pixel(screen, 7, 8));

    sprite.nextFrame();
    sprite.mode = 2;
    sprite.paint(g);
    assertEquals(CYAN, Device.pixel(screen, 8, 8));
    // After one more step and mode 2, the value GameScreen sets for LEFT, both ends of the top row
    // read cyan.
    assertEquals(CYAN, Device.pixel(screen, 23, 8));
  }

  @Test
  public void tileMapDrawsEachIdFromItsPlaceInTheTileset() {
    TileMap map = new TileMap(3, 2, ImagePak.getImage(JAmain.GFX + "tiles.png", true), 16, 16);
    map.setTile(0, 0, 1);
    map.setTile(1, 0, 4);
    map.setTile(2, 1, 3);
    map.paint(g);
    // Each 16-pixel cell is sampled at its centre: ids 1, 4 and 3 sit at cells (0,0), (1,0) and
    // (2,1), while the unset cell (0,1) stays white.
    assertEquals(0x8B5A2B, Device.pixel(screen, 8, 8));
    assertEquals(0x3060C0, Device.pixel(screen, 24, 8));
    assertEquals(0x808080, Device.pixel(screen, 40, 24));
    assertEquals(WHITE, Device.pixel(screen, 8, 24));
  }

  @Test
  public void sceneDrawsIndexZeroOnTopAndShiftsByTheViewport() {
    AnimatedSprite front = hero(10, 4), back = hero(10, 4);
    back.nextFrame();
    Scene scene = new Scene();
    scene.add(front);
    scene.add(back);
    scene.setViewport(4, 0, 0, 0);
    scene.paint(g);
    // A viewport of 4 moves a sprite at x 10 to x 6, and red there shows that the first one added,
    // index 0, is drawn on top.
    assertEquals(RED, Device.pixel(screen, 6, 4));
    assertEquals(WHITE, Device.pixel(screen, 5, 4));
    assertEquals(10, front.posX);
    // The viewport shifts only the drawing; the sprites' own positions are unchanged.
    assertEquals(4, back.posY);
  }
}
