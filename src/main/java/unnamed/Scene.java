/*
 * Keeps an ordered list of sprites and paints them shifted by a view offset. paint walks from the
 * last element to the first, so earlier elements are drawn later and appear on top. Each visible
 * sprite is moved by the negative view offset, painted, then put back at its saved position, so
 * stored positions stay in world coordinates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Scene 
{
    private Vector items = new Vector();
    private int viewX = 0;
    private int viewY = 0;

    public final void add(Sprite sprite) {
        if(sprite == null)
            throw new NullPointerException();
        items.addElement(sprite);
    }

    public final void insert(Sprite sprite, int zOrder) {
        if(sprite == null)
            throw new NullPointerException();
        // zOrder is a Vector index; a smaller index draws in front. An index past the current size
        // throws ArrayIndexOutOfBoundsException.
        items.insertElementAt(sprite, zOrder);
    }

    public final void remove(Sprite sprite) {
        if(sprite == null)
            throw new NullPointerException();
        // Removes the first matching entry; a sprite that is not in the list is ignored.
        items.removeElement(sprite);
    }

    public final int size() {
        return items.size();
    }

    public final Sprite get(int index) {
        return (Sprite)items.elementAt(index);
    }
    
    public final void setViewport(int x, int y, int fadeWidth, int fadeHeight)
    {
    	viewX = x;
    	viewY = y;
    }

    public final void paint(Graphics g)
    {
    	
    	Sprite sprite;
        for(int i = items.size() - 1; i >= 0; i--)
        {
            sprite = (Sprite)items.elementAt(i);
            if(sprite.visible)
            {
            	int savePosX = sprite.posX;
            	int savePosY = sprite.posY;
            	
            	// A sprite at (100, 50) with the view at (40, 0) is drawn at (60, 50).
            	sprite.move(-viewX, -viewY);
            	sprite.paint(g);
            	
            	sprite.setPosition(savePosX, savePosY);
            }
        }
    }

}
