/*
 * A sprite that shows one cell of an image held by ImagePak. It clips the graphics to that cell
 * and shifts the whole image so the chosen frame lands at the sprite position. load reads the
 * image and sizes the cells, then setFrames sets the frame count and the default order. paint
 * later fetches the same image by path from ImagePak's cache, so load must run first. Stepping
 * between frames walks either a custom order from setFrameOrder or the identity order, and mode 2
 * draws the frame mirrored.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Sprite
{
	/**
	 * Identity order, where entry i is frame i, used while frameOrder is null.
	 */
	public int[] defaultFrames;
	private DirectGraphics directGraphics;
	/**
	 * Custom sequence of cell indices, or null to use defaultFrames.
	 */
	public int[] frameOrder;
	/**
	 * Value 2 makes paint flip horizontally; any other value draws the image as stored.
	 */
	public int mode = 0;
	
	public int cellHeight;
	public int cellWidth;
	public int currentFrame;
	public int frameCount = 0;
	
	public int columns;
	public String imagePath;
	
	public AnimatedSprite(String path, int columns, int cellWidth, int cellHeight)
	{
		load(path, columns, cellWidth, cellHeight);
	}
	
	public final void load(String path, int columns, int cellWidth, int cellHeight)
	{
		imagePath = path;
		this.columns = columns;
		
		Image cacheImage = ImagePak.getImage(path,true);
		
		// With both sizes zero the image is a horizontal strip of `columns` frames; for example, a
		// 176-wide strip with columns 4 gives 44-pixel cells.
		if (cellWidth == 0 && cellHeight == 0)
		{
			//framestrip: calculate cellwidth and cellheight
			cellWidth = cacheImage.getWidth() / columns; //framestrip
			cellHeight = cacheImage.getHeight();
		}
		else
		{
			//image is columns * rows, set cellWidth, cellHeight accordingly
			cellWidth = cacheImage.getWidth() / cellWidth;
			cellHeight = cacheImage.getHeight() / cellHeight;
		}
		
		// Passing a null image makes frameCount equal columns.
		setFrames(null, cellWidth, cellHeight);
	}
	
	public final void paint(Graphics g){
		if (!visible || imagePath == null || imagePath  == "")
		{
			return;
		}
		
		directGraphics = DirectUtils.getDirectGraphics(g);
		//get the cached image
		Image cacheImage = ImagePak.getCachedImage(imagePath);
		
		int curClipX = g.getClipX();
		int curClipY = g.getClipY();
		int curClipWidth = g.getClipWidth();
		int curClipHeight = g.getClipHeight();
		
		// currentFrame is a position in the active order, and the entry there gives the cell
		// column to show.
		int curFrame = activeOrder()[currentFrame];
		int tMode = 0;
		
        if (mode == 2)
        {
        	tMode = DirectGraphics.FLIP_HORIZONTAL;
        }
        // Shifts the image left so the wanted cell sits at posX; with 44-pixel cells, frame 2
        // draws the image at posX - 88.
        int offsetX = -cellWidth * curFrame;
        
		if (mode == 2)
		{
			//mirrored frame position when flipped
			offsetX = -(columns-curFrame-1) * cellWidth;
		}
		
		// Narrows the existing clip to one cell so the neighbouring frames stay hidden.
		g.clipRect(posX, posY, cellWidth, cellHeight);
        directGraphics.drawImage(cacheImage, posX + offsetX, posY, Graphics.TOP |  Graphics.LEFT, tMode);
        
        //restore clipping
		g.setClip(curClipX,curClipY,curClipWidth, curClipHeight);
	}
	

	public final synchronized void  setFrames(Image imageSet, int width, int height)
    {
        // The Sprite width and height are kept equal to one cell, so the sprite's bounds match
        // what paint draws.
        if(cellWidth != width || cellHeight != height)
        {
            cellWidth = width;
            cellHeight = height;
            this.width = width;
            this.height = height;
        }
        
        if (imageSet != null)
        {
        	//set the number of frames for a grid of frames
        	int cols = imageSet.getWidth() / cellWidth;
        	int rows = imageSet.getHeight() / cellHeight;
        	frameCount = cols * rows;
        }
        else
        {
		        //frameCount for a framestrip is the number of columns on strip
        	frameCount = columns;
        }


        
        if(frameCount <= frameCount)
        {
            // While no custom order is set, the identity order is rebuilt for the current
            // frameCount.
            if(frameOrder == null){
                initDefaultFrames();
            }
        } 
        else
        {
            frameOrder = null;
            initDefaultFrames();
            currentFrame = 0;
        }
    }
    
    private void initDefaultFrames()
    {
        defaultFrames = new int[frameCount];
        for(int i = 0; i < frameCount; i++)
            defaultFrames[i] = i;
    }

    private int[] activeOrder()
    {
        return frameOrder != null ? frameOrder : defaultFrames;        
    }
    
    public final int countFrames()
    {
        return activeOrder().length;
    }
    
    /**
     * Wraps to the start: with 4 frames, frame 3 is followed by frame 0.
     */
    public final void nextFrame()
    {
        currentFrame = (currentFrame + 1) % countFrames();
    }

    public final void previousFrame()
    {
        // Stepping back from the first frame wraps to the last one.
        currentFrame --;
        if(currentFrame < 0)
            currentFrame = countFrames() -1;
    }

    public final void setFrameOrder(int[] mapping){
        // Restarts at the first position of the new order.
        currentFrame = 0;
        if(mapping== null){
            frameOrder = null;
            initDefaultFrames();
        } else {
            // Copies the mapping so later changes to the caller's array have no effect; paint uses
            // each entry as a cell column, so entries should lie in 0..columns-1.
            frameOrder = new int[mapping.length];
            System.arraycopy(mapping, 0, frameOrder, 0, mapping.length);
        }
    }
}
