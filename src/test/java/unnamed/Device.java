package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Sets up MicroEmulator's default device headless, as its Headless does, so that lcdui works in tests. */
public final class Device {
  private static boolean ready = false;

  public static synchronized void setUp() throws Exception {
    // Runs once per JVM; every test class calls it, possibly more than once.
    if (ready) return;
    // Set before the emulator starts, so AWT comes up headless.
    System.setProperty("java.awt.headless", "true");
    Common emulator = (Common)field(new Headless(), "emulator");
    emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
      new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
    ready = true;
  }

  /** The colour drawn at x, y. */
  public static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    // The mask drops alpha, so results compare with plain 0xRRGGBB constants.
    return rgb[0] & 0xFFFFFF;
  }

  /** A private field of the code under test, read where no member shows it. */
  public static Object field(Object owner, String name) throws Exception {
    // getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
