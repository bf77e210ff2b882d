import static javax.microedition.lcdui.Canvas.KEY_NUM4;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM6;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//runs the game in MicroEmulator's headless runtime and plays it with a player's keys
final class Phone {

	final MIDlet midlet;

	final GameCanvas canvas;

	Phone() {
		// MicroEmulator runs the game headless with the test device's description.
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
			// 200 ms is about five 40 ms ticks, so each key is handled before the next.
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

	//New Game, then the level counted from the top of the map
	final void startLevel(int level) {
		press(KEY_NUM5);
		for (int i = 0;i < level;i++) press(KEY_NUM8);
		press(KEY_NUM5);
	}

	//gives the falling piece its colours, top to bottom, moves it to the column and holds down until it lands
	final void drop(int column,int... colours) {
		waitFor(() -> canvas.piece != null);
		//the game makes a piece inside its synchronized update
		ActorSprite[] piece;
		synchronized (canvas) {
			piece = canvas.piece;
			for (int i = 0;i < 3;i++) piece[i].setColumn(colours[i]);
		}

		// Each press moves one column, and only one of the two loops runs.
		for (int i = canvas.pieceColumn;i > column;i--) press(KEY_NUM4);
		for (int i = canvas.pieceColumn;i < column;i++) press(KEY_NUM6);

		canvas.keyPressed(KEY_NUM8);
		// The piece is replaced once it lands, by null or a new piece.
		waitFor(() -> canvas.piece != piece);
		// Released so the next piece falls at normal speed.
		canvas.keyReleased(KEY_NUM8);
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(Condition condition) {
		// A stuck game fails after 20 seconds instead of hanging the test.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			sleep(10);
		}
	}

	final void quit() {
		// A test that chose Quit has already ended the MIDlet.
		if (isRunning()) ((WTHDMIDlet)midlet).tryDestroy(true);
	}
}
