/*
 * Wraps a string into lines by measuring words with PakLoader font metrics, then draws either one
 * page at a time (paged mode) or a window of lines that scrolls one line per step, with optional
 * shadow, rounded border, scrollbar, "more" dots and a two-frame icon. The constructor lays out
 * the text and derives pageCount from the line count; draw is then called every frame and returns
 * true once the box has finished; handleKey moves the page or scroll position or finishes the box.
 * pauseTime and lastTickTime are static, so all boxes share them and each constructor resets them.
 */
package unnamed;

import IxbeTro.JAmain;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScrollingTextBox {
  public int left;
  public int top;
  public int width;
  public int height;
  private int padding;
  private int margin;
  private int lineCount;
  private int linesOnPage;
  private int pageCount;
  private int pageIndex;
  /**
   * Number of dots drawn after the last visible line in paged mode; cycles 0 to 3, one step per
   * draw call.
   */
  private int dotPhase;			        // animation counter (dots)
  private boolean finished;
  private Font font;                       // text font
  private int arcWidth;
  private int arcHeight;
  private boolean shadow;        // draw 3D shadow
  private boolean rounded;	    // rounded corners mode
  private int shadowOffset=4;
  private Vector lines;                             // lines of text
  private Vector words;
  /**
   * Compared with pauseTime by checkAutoAdvance; a positive pauseTime also makes handleKey ignore
   * keys.
   */
  private static long lastTickTime;
  private static long pauseTime;
  private boolean transparent;
  private boolean paged;
  private Image icon=null;
  private int iconOffset=0;

  public ScrollingTextBox(String text, int left, int top, int width, int height, int padding, int margin, Font font, int flags) {
	this(text, left, top, width, height, padding, margin, font, flags, null, 0);
  }

  public ScrollingTextBox(String text, int left, int top, int width, int height, int padding, int margin, Font font, int flags, String icon, int iconOffset) {
        dotPhase=0;
        lines=new Vector(); words=new Vector();
        this.font = font;
	this.left = left;
	this.top = top;
	this.width = width;
	this.height = height;
	// Three pixels are added to both insets; margin 2 becomes 5.
	this.padding = padding + 3;
	this.margin = margin + 3;
	pageIndex = 0;
	arcWidth = 14;
	arcHeight = 10;
	transparent = false;
	paged = false;
	shadow = false;
	rounded = false;
        if ((flags & 0x1000) > 0)
          rounded = true;
        if ((flags & 0x100) > 0)
          shadow = true;
        if ((flags & 0x200) > 0)
          paged = true;
        if ((flags & 0x800) > 0)
          transparent = true;
        PakLoader.selectFont(1);
	// Whole lines that fit between the top and bottom margins; with height 100, margin 5 and line
	// height 15 this is (100-10)/15 = 6. A box too short for one line still shows one.
	linesOnPage = (this.height - 2 * this.margin) / PakLoader.getLineHeight();
	if (linesOnPage == 0) linesOnPage++;
	lines.setSize(0);
        
	layoutText(text);
	if (paged) {
          // Paged mode rounds up: 14 lines at 6 per page give 2 pages plus a remainder, so 3
          // pages.
          pageCount = lineCount / linesOnPage;
          if ((lineCount % linesOnPage) > 0) pageCount++;
	};
	if (!paged) {
          pageCount = (lineCount+1)-linesOnPage;
          if (pageCount <= 0) pageCount = 1;
	}
	finished = false;
	pauseTime = 0;
        lastTickTime = 0;
        this.iconOffset = iconOffset;
        if (icon != null)
          this.icon = ImagePak.getImage(icon, JAmain.cacheit);
  }

  /**
   * Stops at the last page or position; only paged mode finishes the box when stepping past the
   * end.
   */
  private void advancePage() {
    pageIndex++;
    if (pageIndex >= pageCount) {
      pageIndex = pageCount - 1;
      if (paged) {
        finish();
      }
    }
  }

  private void retreatPage() {
    pageIndex--;
    if (pageIndex <= 0) {
      pageIndex = 0;
    }
  };



  // Removes '|' line breaks; unless keepMarkup is set, also skips '^' codes
  static String stripMarkup(String str, boolean keepMarkup) {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
        if (str.charAt(i) == '^' && !keepMarkup) {
            if (str.charAt(i + 1) == ':')
                i++;
            else
                i += 2;
        } else if (str.charAt(i) == '|') {

        } else {
            text.append(str.charAt(i));
        }
    }
    return text.toString();
  };

  /**
   * Fills lines from str; text is measured with markup removed, while the stored lines keep their
   * '^' codes so that PakLoader.drawString receives them.
   */
  private void layoutText(String str) {

    int spacePos = 0;
    int pipePos = 0;
    PakLoader.selectFont(1);
    words.setSize(0);

    /***** SPLIT TEXT INTO EXPLICIT WORDS (BY SPACES) *****/
    String word = "";
    int pos = 0, pos2 = 0;
    // Each word keeps its trailing space, and each piece split at '|' keeps the '|' at its end:
    // "ab|cd ef" gives "ab|", "", "cd ", "ef".
    while (spacePos != -1) {
      spacePos = str.indexOf(" ", pos);
      if (spacePos != -1)
        word = str.substring(pos, spacePos + 1);
      else
        word = str.substring(pos);
      pipePos = 0; pos2 = 0;
      while (pipePos != -1) {
        pipePos = word.indexOf("|", pos2);
        if (pipePos != -1)
          words.addElement(word.substring(pos2, pipePos + 1));
        else
          words.addElement(word.substring(pos2));
        pos2 = pipePos + 1;
      }
      pos = spacePos + 1;
    }

    StringBuffer line = new StringBuffer();
    StringBuffer stripped = new StringBuffer();
    // Room for text is the width minus four paddings, which leaves space for the scrollbar drawn
    // inside the right edge.
    int wrapWidth = width-padding*4;
    for (int i = 0; i < words.size(); i++) {
      word = (String)words.elementAt(i);

      String markedWord = stripMarkup(word, true);
      String plainWord = stripMarkup(word, false);

      // The width test uses the markup-free text, so hidden codes do not cause early wrapping; the
      // current line is flushed before the word that would reach wrapWidth.
      if ((PakLoader.stringWidth(stripped.toString()) +
            PakLoader.stringWidth(plainWord)) >= wrapWidth) {
        lines.addElement(line.toString());
        line.setLength(0);
	stripped.setLength(0);
      };

      line.append(markedWord);
      stripped.append(plainWord);

      // A word ending in '|' forces a line break after it.
      if (word.indexOf("|", 0) != -1) {
        lines.addElement(line.toString());
        line.setLength(0);
	stripped.setLength(0);
      }
    }
    if (line.length() > 0)
        lines.addElement(line.toString());

    lineCount = lines.size();
  };

  /**
   * When a positive pauseTime has elapsed since lastTickTime, the box finishes and the pause is
   * cleared.
   */
  private void checkAutoAdvance() {
    if (pauseTime <= 0) return;
    if ((System.currentTimeMillis() - lastTickTime) >= pauseTime) {
      pauseTime = 0;
      finish();
    }
  }


  /**
   * Returns true without painting once finished, which tells the caller to stop drawing the box.
   */
  public final boolean draw(Graphics graphics) {
    if (finished) return true;
    checkAutoAdvance();
    graphics.setFont(font);
    int colorShadow = 0x00440000;
    int colorBody = 0x00BB0000;
    int colorLine = 0xFF00;      // line color
    if (!transparent) {
      if (shadow) {
        graphics.setColor(colorShadow);
        if (rounded)
          graphics.fillRoundRect(left+shadowOffset, top+shadowOffset, width, height, arcWidth, arcHeight);
        else
          graphics.fillRect(left+shadowOffset, top+shadowOffset, width, height);
      }

      graphics.setColor(colorBody);
      if (rounded)
            graphics.fillRoundRect(left, top, width, height, arcWidth, arcHeight);
      else
            graphics.fillRect(left, top, width, height);
      graphics.setColor(colorLine);
      if (rounded)
            graphics.drawRoundRect(left, top, width-1, height-1, arcWidth, arcHeight);
      else
            graphics.drawRect(left, top, width-1, height-1);
    };
    // Never draws more than one page's worth of lines.
    int maxLineCount = lineCount;
    if (maxLineCount > linesOnPage) maxLineCount = linesOnPage;

    PakLoader.selectFont(1);
    int lineHeight = PakLoader.getLineHeight();
    int lineWidth = 0;
    int i = 0, ix = 0, pos = 0;

    // Scrolling mode uses pageIndex as the first line index; paged mode multiplies it by the page
    // size.
    pos = pageIndex;
    if (paged) pos = pageIndex * linesOnPage;

    for (i = 0; i < maxLineCount; i++) {
      if (pos+i >= lines.size()) break;
      // ix and lineWidth end up describing the last line drawn, where the dots are placed.
      ix = i;
      PakLoader.drawString(graphics, (String)lines.elementAt(pos+i),
                left + padding,
                top + margin+lineHeight*i);
      lineWidth = PakLoader.stringWidth((String)lines.elementAt(pos+i));
    }
    if (pageCount > 1) {
      if (!paged) {
        graphics.setColor(0xFFAA00);
        graphics.fillRect(left + width - padding,
                          top + margin,
                          margin / 2,
                          height - 2 * margin);
        // The handle height is kept in fixed point shifted by 10 to keep the fraction: a track of
        // 90 with 9 positions gives 9216, so 9 px, and position 3 starts (3*9216)>>10 = 27 px
        // down.
        int handle = ((height - 2 * margin) << 10) / pageCount;
        graphics.setColor(0xFF00);
        graphics.fillRect(left + width - padding,
                          top + margin + ((pageIndex * handle) >> 10),
                          margin / 2,
                          handle >> 10);
        graphics.setColor(0);
        graphics.drawRect(left + width - padding,
                          top + margin,
                          margin / 2 - 1,
                          height - 2 * margin - 1);
      }
      else {
        // Dots are shown only while more pages follow the current one.
        if (pos + maxLineCount >= lineCount) {
        } else {
          int dotWidth = PakLoader.charWidth('.');
          for (i = 0; i < dotPhase; i++)
            PakLoader.drawChar(graphics, '.',
                        left + padding + lineWidth + dotWidth*i,
                        top + margin+lineHeight*ix);
          dotPhase++;
          if (dotPhase > 3) dotPhase = 0;
        }
      }
    }
    if (icon != null) {
      int wid = icon.getWidth() / 2;
      // The icon image holds two frames side by side; the clip shows one half-width frame and
      // iconOffset chooses which half; the caller's clip is put back afterwards.
      int clipX = graphics.getClipX(), clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth(), clipHeight = graphics.getClipHeight();
      graphics.setClip(left+width-wid-margin, top-icon.getHeight()+10, wid, icon.getHeight());
      graphics.drawImage(icon, left+width-wid-margin-(wid*iconOffset),
       top-icon.getHeight()+10, Graphics.LEFT | Graphics.TOP);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    return false;
  }

  /**
   * key is a bit mask of pressed states; while a timed pause runs, keys are ignored.
   */
  public final void handleKey(int key) {
    if (pauseTime > 0) return;
    // Without either of these bits, only scrolling mode reacts, moving back on UP and forward on
    // DOWN.
    if ((key & GameCanvas.FIRE_PRESSED) == 0 &&
        (key & 0x10000) == 0) {
      if (!paged) {
        if ((key & GameCanvas.UP_PRESSED) != 0) {
          retreatPage();
          return;
        }
        if ((key & GameCanvas.DOWN_PRESSED) != 0) {
          advancePage();
        }
      };
      return;
    }

    // Fire or bit 0x10000 turns the page in paged mode (finishing after the last page) and closes
    // a scrolling box at once.
    if (paged) {
      advancePage();
      return;
    }

    finish();
  }

  private void finish() {
    finished = true;
  }
}
