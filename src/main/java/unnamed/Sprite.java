package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable objects; posX and posY are the top-left position that subclasses paint from.
 */
public abstract class Sprite {
    public int posX=0, posY=0;
    public boolean visible=true;
    public int width;
    public int height;

    public final void move(int dx, int dy) {
        posX += dx;
        posY += dy;
	}

    public abstract void paint(Graphics g);

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
	}

}
