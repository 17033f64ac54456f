/*
 * A grid of byte tile ids drawn from a tileset image. Id 0 and negative ids are left empty, and id
 * n selects the nth tileset cell, counted from 1 left to right and then top to bottom. paint uses
 * the map position and the current clip to find the columns and rows that cover the clip. It then
 * draws each non-empty tile by clipping to its cell and offsetting the tileset image. Cells are
 * indexed [column][row].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap extends Sprite 
{

    public int rows;
    public int cols;
	private int visibleCols;
	private int visibleRows;

    public int tileWidth;
    public int tileHeight;

    private Image tileset;
    private byte[][] tiles;

	public int drawX;
	public int drawY;
	public int firstCol;
	public int endCol;
	public int firstRow;
	public int endRow;
	public boolean noImage;
    
    public TileMap(int cols, int rows, Image image, int tileWidth, int tileHeight) {
    	
    	// Without an image, paint draws nothing.
    	if (image != null)	noImage = false;	else	noImage = true;

    	   tiles = new byte[cols][rows];
           this.cols = cols;
           this.rows = rows;
           this.tileWidth = tileWidth;
           this.tileHeight = tileHeight;
           // -1 means not yet computed; the first paint fills these counts from its clip size and
           // keeps them afterwards.
           this.visibleCols = -1;
           this.visibleRows = -1;
           width = this.tileWidth * cols;
           height = this.tileHeight * rows;
           this.tileset = image;
    }

    public final void paint(Graphics g) 
    {
        if(!visible || noImage) return;

        int curX  = posX;
        int curY  = posY;

        int curClipX = g.getClipX();
        int curClipY = g.getClipY();
        int curClipWidth = g.getClipWidth();
        int curClipHeight = g.getClipHeight();
       	
        int tilesetCols = tileset.getWidth() / tileWidth;
        
		//visible tiles in the clip area, computed once
		if (visibleCols == -1)
		{
			// The extra tiles cover partly visible tiles at the edges: a 176-pixel clip with
			// 16-pixel tiles gives 11 + 1 = 12, and a 170-pixel clip gives 10 + 1 + 1 = 12.
			visibleCols = curClipWidth/tileWidth + 1;
			visibleRows = curClipHeight/tileHeight + 1;
			
			if ((curClipWidth % tileWidth) > 0) {
				visibleCols = visibleCols + 1;
			}
			if ((curClipHeight % tileHeight) > 0) {
				visibleRows = visibleRows + 1;
			}
		}        

		// The map's offset inside the clip gives the first visible tile: a map at x = -40 with the
		// clip at 0 and 16-pixel tiles starts at column 2.
		firstCol = Math.max(0, (-curX+curClipX) / tileWidth);
		firstRow = Math.max(0, (-curY+curClipY) / tileHeight);
		endCol = Math.min(firstCol+visibleCols , cols);
		endRow = Math.min(firstRow+visibleRows , rows);

        // Screen position of the first drawn tile, the origin that currentX and currentY are added
        // to.
        drawX = firstCol * tileWidth + curX;
        drawY = firstRow * tileHeight + curY;
        
        //draw only the rows on screen
        //draw only the cols on screen
        
        int currentY = -tileHeight;
        int currentX = 0;

		for (int r = firstRow; r < endRow; r++)
		{
			currentX = -tileWidth;
			currentY += tileHeight;
			for (int c = firstCol; c < endCol;c++)
			{

				int tileIndex = tiles[c][r];
				// Bytes above 127 read back as negative numbers, and they are treated as empty.
				if (tileIndex < 0) { tileIndex = 0; }

				currentX += tileWidth;
				
				if ( tileIndex != 0 )
				{
					
				//normalize tile id and get x,y position in the tileset
				
				int normalizedTileX = (tileIndex-1) % tilesetCols; //index of the tile on x in tilesheet
				int normalizedTileY = (tileIndex-1) / tilesetCols; //index of the tile on y in tilesheet

				// The original clip is reset first because clipRect can only narrow it, and the
				// previous tile's cell would otherwise hide this one.
				g.setClip(curClipX,curClipY,curClipWidth, curClipHeight);
				g.clipRect(currentX+drawX, currentY + drawY, tileWidth, tileHeight);
				//x = column*tilewidth , y = row*tileheight
				g.drawImage(tileset, currentX - normalizedTileX*tileWidth + drawX, currentY - normalizedTileY*tileHeight + drawY, Graphics.TOP|Graphics.LEFT);
				}

			}
		}
		
        //restore clipping
        g.setClip(curClipX,curClipY,curClipWidth, curClipHeight);
        
    }

    public final int getTile(int x, int y) {
        return tiles[x][y];
    }

    public final void setTile(int x, int y, int tile) {
    	
        // The cast keeps the low 8 bits, so 200 is stored as -56, which paint treats as empty.
        tiles[x][y] = (byte)tile;
    }
}
