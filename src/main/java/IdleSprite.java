/*
 * Sets up a visible sprite over a 4-row, 5-column sheet with a frame duration of 60. Its update
 * only passes on to GridSprite, so the cell stays at row 0, column 0 unless it is changed from
 * outside.
 */
import javax.microedition.lcdui.Image;

final class IdleSprite extends GridSprite {
    public IdleSprite(GameCanvas source, Image image) {
        this.canvas = source;
        setPosition(0, 0);
        setOffset(0, 0);
        setImage(image);
        setFrameIndex(0);
        resetTimer(0);
        setFrameDuration(60);
        setVisible(true);
        setRows(4);
        setColumns(5);
        setRow(0);
        setColumn(0);
    }

    public final void update(long delta) {
        super.update(delta);
    }
}
