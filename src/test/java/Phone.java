import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//runs the game in MicroEmulator's headless runtime and plays it with a player's keys
final class Phone {

	final MIDlet midlet;

	final GameCanvas canvas;

	Phone() {
		Headless.main(new String[] {"--usesystemclassloader","--device","wthd/device.xml","WTHDMIDlet"});
		midlet = MIDletBridge.getCurrentMIDlet();
		canvas = (GameCanvas)Display.getDisplay(midlet).getCurrent();
	}

	final boolean isRunning() {
		return MIDletBridge.getCurrentMIDlet() == midlet;
	}

	//presses the keys one after another, each given a few ticks of the game
	final void press(int... keyCodes) {
		for (int i = 0;i < keyCodes.length;i++) {
			canvas.keyPressed(keyCodes[i]);
			sleep(200);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException ex) {
		}
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			sleep(10);
		}
	}

	final void quit() {
		if (isRunning()) ((WTHDMIDlet)midlet).tryDestroy(true);
	}
}
