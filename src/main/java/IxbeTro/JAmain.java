/*
 * A MIDlet entry point: on its first start it points both pak loaders at this class for resource
 * lookup, loads the image pack and the level pack from the 176 graphics folder, and shows a
 * GameScreen. The static me and display fields let other code reach the running instance.
 */
package IxbeTro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.ImagePak;
import unnamed.PakLoader;

public class JAmain extends MIDlet {
	
    public static JAmain me;
	public static Display display;
	public static boolean mmapienabled = false;

	
	public boolean started = false;
    public static final String RES = "/IxbeTro/";
    public static final String GFX =  RES+"gfx/176/";
	public static boolean cacheit = true;

 //============================================================================

	public void startApp() {
		// The platform may call startApp again after a pause, so this flag keeps setup to a single
		// run.
		if (started) return;
		started = true;
		me = this;
		display = Display.getDisplay(this);
		
		// Both loaders need the resource class before loadPak can read from the jar.
		ImagePak.setResourceClass(getClass());
		PakLoader.setResourceClass(getClass());
		Systemgc();
		ImagePak.loadPak(GFX+"OUT.PAK");
		PakLoader.loadPak(GFX+"LEV.PAK");
		display.setCurrent(new GameScreen(this,GFX,RES));
	
	};

	public void pauseApp() {
	
	}

	public void destroyApp(boolean unconditional) {
		started = false;
		display.setCurrent(null);
		display = null;
		me = null;
		this.notifyDestroyed();
	};
	
	/**
	 * Requests garbage collection, then sleeps 25 ms to give the collector time before the large
	 * pack loads.
	 */
	public static void Systemgc(){
		System.gc();
		try 
		{
			Thread.sleep(25);
		} 
		catch (Exception e) {}
	}
}
