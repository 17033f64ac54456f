package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable objects; x and y are the top-left position that subclasses paint from.
 */
public abstract class Sprite {
    public int x=0, y=0;
    public boolean visible=true;
    public int width;
    public int height;

    public final void move(int dx, int dy) {
        x += dx;
        y += dy;
	}

    public abstract void paint(Graphics g);

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
	}

}
