/*
 * Runs the MIDlet lifecycle around one GameCanvas. startApp asks AppState for a start mode: 0
 * builds a new canvas and shows it, 2 shows the existing one, and other values do nothing.
 * Shutdown stops the game and ends the MIDlet only if AppState allows exit. loadImage and
 * loadImages read .cpf resources from the root of the jar.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class WTHDMIDlet extends MIDlet {
    private GameCanvas gameCanvas;
    /**
     * Makes startScreen run once until initGame clears this flag.
     */
    private boolean started = false;
    public boolean paused = false;

    protected void startScreen() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        Display.getDisplay(this).setCurrent(gameCanvas);
        gameCanvas.startGame();
    }

    public void pauseApp() {
    }

    public void shutdown(boolean unconditional) throws MIDletStateChangeException {
        if (gameCanvas != null) {
            gameCanvas.stopGame();
        }
        exitIfAllowed();
    }

    public final void vibrate(int duration) {
        Display.getDisplay(this).vibrate(700);
    }

    /**
     * Loads name_0.cpf to name_3.cpf; after the first IOException the remaining slots stay null
     * and the array is still returned.
     */
    protected static Image[] loadImages(String fileName, int dummy) {
        final int size = 4;
        Image[] images = new Image[size];
        try {
            for (int i = 0; i < size; i++) {
                images[i] = Image.createImage("/" + fileName + "_" + i + ".cpf");
            }
        } catch (IOException e) {
            System.out.println("Image " + fileName + " could not be loaded.");
        }
        return images;
    }

    /**
     * Prints a message and returns null when the resource can't be read.
     */
    protected static Image loadImage(String fileName) {
        Image image = null;
        try {
            image = Image.createImage("/" + fileName + ".cpf");
        } catch (IOException e) {
            System.out.println("Image " + fileName + " could not be loaded.");
        }
        return image;
    }

    public void initGame() {
        gameCanvas = null;
        started = false;
        paused = false;
        gameCanvas = new GameCanvas(this, Display.getDisplay(this));
    }

    protected final void startApp() throws MIDletStateChangeException {
        switch (AppState.getStartMode(this)) {
            case 0:
                initGame();
                startScreen();
                break;
            case 2:
                startScreen();
                break;
            default:
                break;
        }
    }

    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        shutdown(unconditional);
        // shutdown has already run, and may already have called notifyDestroyed, before this
        // refusal is thrown.
        if (AppState.isDestroyBlocked(unconditional)) {
            throw new MIDletStateChangeException();
        }
    }

    /**
     * Swallows the exception that shutdown declares, for callers that cannot throw it.
     */
    public final void tryDestroy(boolean unconditional) {
        try {
            shutdown(unconditional);
        } catch (MIDletStateChangeException e) {

        }
    }

    public final void exitIfAllowed() {
        if (!AppState.isExitAllowed()) {
            return;
        }
        notifyDestroyed();
    }
}
