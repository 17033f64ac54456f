/*
 * Loads a whole resource file into one byte array and pulls images out of it by name, keeping
 * decoded images in a Hashtable keyed by name. setResourceClass must run before loadPak, and
 * loadPak before findImage can find pak entries. findImage scans the array from the start each
 * call, sharing the static readPos and endOfPak cursor with resetReadPos and advance. If no entry
 * matches, the name is loaded as a standalone resource instead.
 */
package unnamed;

import IxbeTro.JAmain;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public abstract class ImagePak {
  /**
   * loadPak opens the pak through this class's getResourceAsStream, so it must be set before
   * loading.
   */
  public static Class resourceClass = null;
  /**
   * Maps full entry names (JAmain.GFX prefix included) to decoded images; created on first use and
   * dropped entirely by clearCache.
   */
  public static Hashtable cache;
  public static StringBuffer nameBuffer = new StringBuffer();
  public static boolean endOfPak = false;
  public static byte[] pakData = null;
  public static int readPos = 0;
  public static int pakSize = 0;

  /**
   * A cache miss decodes through findImage, which stores the result only when force is true; an
   * OutOfMemoryError while decoding yields null.
   */
  public static final Image getImage(String fileName, boolean force) {
    Image image = null;
    if (cache == null) cache = new Hashtable();
    try {
      if (cache.containsKey(fileName)) {
        image = (Image)cache.get(fileName);
      }
      else {
        image = findImage(fileName, force, false);
      }
    } catch (OutOfMemoryError e) { }
    return image;
  }

  public static void clearCache() {
    if (cache != null) {
      cache.clear();
      cache = null;
    }
    System.gc();
  }

  /**
   * Unlike getImage, a miss here is decoded but never added to the cache.
   */
  public static final Image getCachedImage(String fileName) {
    if (cache != null && cache.containsKey(fileName)) {
      return (Image)cache.get(fileName);
    }
    return findImage(fileName, false, false);
  }

  public static void setResourceClass(Class cls) {
    ImagePak.resourceClass = cls;
  }

  /**
   * The stream's length is not known up front, so the file is read twice: once byte by byte to
   * size pakData, then again to fill it.
   */
  public static void loadPak(String fileName) {
    pakSize = 0;
    int offset = 0;
    try {
      // first pass only counts the bytes
      InputStream is = resourceClass.getResourceAsStream(fileName);
      while (is.read() != -1) pakSize++;
      is.close();
      is = null;
      System.gc();
      offset = 0;
      pakData = new byte[pakSize];
      is = resourceClass.getResourceAsStream(fileName);
      int read;
      // A single read may return fewer bytes than asked, so reading repeats until the array is
      // full or the stream ends.
      do {
        read = is.read(pakData, offset, pakSize-offset);
        offset = offset + read;
      } while ((read != -1) && offset < pakSize);
      is.close();
      is = null;
      System.gc();
    }
    catch (Exception e) { }
  }

  public static void resetReadPos() {
    readPos = 0;
    endOfPak = false;
  };

  /**
   * A step that would reach or pass pakSize only sets endOfPak and leaves readPos where it was;
   * with pakSize 100 and readPos 92, advance(8) ends the scan.
   */
  public static void advance(int bytes) {
    if ((readPos+bytes) >= pakSize) {
      endOfPak = true;
      return;
    }
    readPos += bytes;
  };

  // Each pak entry: name length, data length, name bytes, image data
  public static Image findImage(String fileName, boolean force, boolean cacheAll) {
    int ch = 0;
    int nameLength = 0, dataLength = 0;
    Image img = null;
    String entryName = "";
    if (cache == null) cache = new Hashtable();
    try {
      resetReadPos();
      while (!endOfPak) {
        nameLength = PakLoader.readInt(pakData, readPos);
        dataLength = PakLoader.readInt(pakData, readPos+4);
        advance(8);

        nameBuffer.setLength(0);
        // Each name byte becomes one char.
        for (ch = 0; ch < nameLength; ch++) nameBuffer.append((char)pakData[readPos+ch]);
        advance(nameLength);

        entryName = JAmain.GFX + nameBuffer.toString();

        // With cacheAll every entry is decoded and cached and the scan runs to the end instead of
        // returning on a match.
        if (entryName.compareTo(fileName) == 0 || cacheAll) {
          img = Image.createImage(pakData, readPos, dataLength);
          if (force || cacheAll)
            cache.put(entryName, img);
          if (!cacheAll) return img;
        }
        advance(dataLength);
      }
    }
    catch (Exception e) { }
    // Exceptions during the scan, such as reading past pakData, end it quietly; cacheAll then
    // returns null, otherwise the name is tried as a standalone resource, which is not cached.
    if (cacheAll) return null;
    try {
      img = Image.createImage(fileName);
      return img;
    } catch(Exception e) { }
    return null;
  }
}
