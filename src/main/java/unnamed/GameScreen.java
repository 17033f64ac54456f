/*
 * Runs the game on a canvas whose constructor starts a loader thread; run builds the sound, tile
 * map, sprite and help box, then steps the sprite's frame and repaints every 100 ms while
 * JAmain.me is still this midlet. Until scene is set, paint shows a progress bar and keyPressed
 * ignores keys. After that, keys go to the help box until its draw reports it closed, and from
 * then on LEFT and RIGHT walk and scroll and FIRE plays a sound.
 */
package unnamed;

import IxbeTro.JAmain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas implements Runnable {
  public static int loadProgress = 0;

  private static final String HELP = "Welcome! Press FIRE to turn the page.|"
    + "LEFT and RIGHT walk along the level, and the view scrolls with you.|"
    + "FIRE plays a sound once this box is closed.";
  private static final int STEP = 4;

  private JAmain midlet;
  private String gfx;
  private String res;
  public SoundManager sound;
  public TileMap map;
  public AnimatedSprite sprite;
  public ScrollingTextBox box;
  public Scene scene;

  public GameScreen(JAmain midlet, String gfx, String res) {
    this.midlet = midlet;
    this.gfx = gfx;
    this.res = res;
    new Thread(this).start();
  }

  public void showProgress() {
    repaint();
    serviceRepaints();
  }

  public void run() {
    sound = new SoundManager(res, this);
    // level: a byte of columns, a byte of rows, then the tile ids row by row
    byte[] level = PakLoader.readFile(gfx + "level.bin");
    map = new TileMap(level[0], level[1], ImagePak.getImage(gfx + "tiles.png", true), 16, 16);
    // Tile ids start at byte 2, row by row: with 20 columns, column 3 of row 1 is level[2 + 20 +
    // 3] = level[25].
    for (int r = 0; r < map.rows; r++)
      for (int c = 0; c < map.cols; c++)
        map.setTile(c, r, level[2 + r * map.cols + c]);
    // With 11 rows of 16 pixels and a 24-pixel-high sprite, its top goes to 9 * 16 - 24 = 120.
    sprite = new AnimatedSprite(gfx + "hero.png", 4, 0, 0);
    // stands on the ground, the level's second last row
    sprite.setPosition(16, (map.rows - 2) * map.tileHeight - sprite.height);
    box = new ScrollingTextBox(HELP, 8, 24, getWidth() - 16, 60, 0, 0, Font.getDefaultFont(), 0x200, gfx + "icon.png", 0);
    Scene s = new Scene();
    s.add(sprite);
    s.add(map);
    // Assigned only once everything is built, because paint and keyPressed run on other threads
    // and treat a non-null scene as ready.
    scene = s;
    while (JAmain.me == midlet) {
      sprite.nextFrame();
      repaint();
      try { Thread.sleep(100); } catch (InterruptedException e) { }
    }
    // Reached once JAmain.me no longer refers to this midlet.
    sound.bgRunning = false;
  }

  protected void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (scene == null) {
      // load bar
      g.setColor(0xFFFFFF);
      g.drawRect(16, getHeight() / 2 - 4, getWidth() - 33, 8);
      // At 50 percent on a 176-pixel screen the fill is 144 * 50 / 100 = 72 pixels; the outline is
      // one narrower because drawRect spans width + 1 pixels.
      g.fillRect(16, getHeight() / 2 - 4, (getWidth() - 32) * loadProgress / 100, 8);
      return;
    }
    scene.paint(g);
    if (box != null && box.draw(g)) box = null;
  }

  protected void keyPressed(int keyCode) {
    if (scene == null) return;
    int action = getGameAction(keyCode);
    if (box != null) {
      // the box reads GameCanvas key-state bits
      box.handleKey(1 << action);
    } else if (action == LEFT || action == RIGHT) {
      int dx = (action == LEFT) ? -STEP : STEP;
      sprite.mode = (action == LEFT) ? 2 : 0;
      // The mode switches even when the step would leave the map; only the move is skipped.
      if (sprite.posX + dx >= 0 && sprite.posX + dx + sprite.width <= map.width) sprite.move(dx, 0);
      // the view follows the sprite, kept inside the map
      int viewX = Math.max(0, Math.min(map.width - getWidth(), sprite.posX + sprite.width / 2 - getWidth() / 2));
      // For example, posX 100 and width 16 on a 176-wide screen give 108 - 88 = 20; a map narrower
      // than the screen makes the min negative, and max pins the view at 0.
      scene.setViewport(viewX, 0, 0, 0);
    } else if (action == FIRE) {
      sound.playFire();
    }
    repaint();
  }
}
