/*
 * Reads whole resource files into memory and finds named entries in them. loadPak fills a lasting
 * slot, and openPak fills a second one that readFile prefers until closePak clears it, so an
 * opened pak hides the loaded one without replacing it. Each slot keeps its pak's folder, which
 * readFile puts before every stored name, so callers ask for full paths. setResourceClass must
 * come before loading, and selectFont before any text call, since font starts null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class PakLoader {
  public static Class resourceClass = null;
  // the pak that loadPak keeps in memory, and the folder its stored names are relative to
  public static byte[] pakData = null;
  public static String pakFolder = "";
  // a pak opened with openPak answers readFile until closePak
  public static byte[] openData = null;
  public static String openFolder = "";
  public static Font font = null;
  private static final int[] fontSizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};

  public static void setResourceClass(Class cls) {
    PakLoader.resourceClass = cls;
  }

  // 4-byte big-endian int, as the pak entry headers store them
  public static int readInt(byte[] data, int pos) {
    // Bytes 00 00 01 02 give 258; without the masks a byte such as 0xFF would widen to -1 and set
    // every higher bit.
    return ((data[pos] & 0xFF) << 24) | ((data[pos+1] & 0xFF) << 16)
      | ((data[pos+2] & 0xFF) << 8) | (data[pos+3] & 0xFF);
  }

  private static byte[] readPak(String fileName) {
    try {
      InputStream is = resourceClass.getResourceAsStream(fileName);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int read;
      while ((read = is.read(buffer)) != -1) out.write(buffer, 0, read);
      is.close();
      return out.toByteArray();
    }
    catch (Exception e) { }
    // Any failure, including a missing resource whose stream is null, yields null, which leaves
    // the slot empty.
    return null;
  }

  private static String folderOf(String fileName) {
    // "/a/X.PAK" gives "/a/"; a name with no slash gives "" because lastIndexOf returns -1.
    return fileName.substring(0, fileName.lastIndexOf('/') + 1);
  }

  public static void loadPak(String fileName) {
    pakData = readPak(fileName);
    pakFolder = folderOf(fileName);
  }

  public static void openPak(String fileName) {
    openData = readPak(fileName);
    openFolder = folderOf(fileName);
  }

  public static void closePak() {
    // Only the opened slot is cleared, so readFile falls back to pakData.
    openData = null;
    System.gc();
  }

  // Each pak entry: name length, data length, name bytes, data
  public static byte[] readFile(String fileName) {
    byte[] pak = (openData != null) ? openData : pakData;
    String folder = (openData != null) ? openFolder : pakFolder;
    if (pak == null) return null;
    int pos = 0;
    StringBuffer name = new StringBuffer();
    // Entries are scanned in order and the first match wins; a 9-byte name with 200 data bytes
    // moves pos 8 + 9 + 200 = 217 on to the next header.
    while (pos + 8 <= pak.length) {
      int nameLength = readInt(pak, pos);
      int dataLength = readInt(pak, pos+4);
      pos += 8;
      name.setLength(0);
      name.append(folder);
      for (int ch = 0; ch < nameLength; ch++) name.append((char)pak[pos+ch]);
      pos += nameLength;
      if (name.toString().equals(fileName)) {
        byte[] data = new byte[dataLength];
        System.arraycopy(pak, pos, data, 0, dataLength);
        // A new copy is made on each call, so changes by a caller do not reach the pak bytes.
        return data;
      }
      pos += dataLength;
    }
    return null;
  }

  // Text is drawn with the phone's fonts: 0 small, 1 medium, 2 large
  public static void selectFont(int index) {
    // Only indexes 0 to 2 are valid; any other value throws ArrayIndexOutOfBoundsException.
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSizes[index]);
  }

  public static int getLineHeight() {
    return font.getHeight();
  }

  public static int stringWidth(String str) {
    return font.stringWidth(str);
  }

  public static int charWidth(char ch) {
    return font.charWidth(ch);
  }

  // '^' codes are left out of the drawn text
  public static void drawString(Graphics g, String str, int x, int y) {
    g.setFont(font);
    g.drawString(ScrollingTextBox.stripMarkup(str, false), x, y, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawChar(Graphics g, char ch, int x, int y) {
    g.setFont(font);
    g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
