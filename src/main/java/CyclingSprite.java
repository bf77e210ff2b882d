/*
 * Plays a single-row strip of 16 cells once. Each update past the frame duration advances one
 * column, and on stepping past the last column the sprite stays there and hides itself. reset
 * rewinds to the first cell and hides it. Being hidden after the last cell is how an owner can
 * tell that the run has finished.
 */
import javax.microedition.lcdui.Image;

final class CyclingSprite extends GridSprite {
    public CyclingSprite(GameCanvas source, Image image) {
        this.canvas = source;
        setPosition(0, 0);
        setOffset(0, 0);
        setImage(image);
        setFrameIndex(0);
        resetTimer(0);
        setFrameDuration(60);
        setVisible(false);
        setRows(1);
        setColumns(16);
        setRow(0);
        setColumn(0);
        setOffset(getWidth(), getHeight());
    }

    public final void reset() {
        frameTime = 0;
        setVisible(false);
        setRow(0);
        setColumn(0);
    }

    public final void update(long delta) {
        super.update(delta);
        frameTime += delta;
        if (frameTime > frameDuration) {
            column++;
            if (column == columns) {
                column = columns - 1;
                setVisible(false);
            }
            frameTime = 0;
        }
    }
}
