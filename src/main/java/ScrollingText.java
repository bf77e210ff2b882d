/*
 * Floats a line of text upward. Each update past the frame duration moves it up 2 pixels until it
 * would be more than 60 pixels above where reset was called, and then it hides and disables
 * itself.
 */
import javax.microedition.lcdui.Graphics;

final class ScrollingText extends BaseSprite {
    private BitmapFont font;
    private String text;
    private int scrollStart;

    public ScrollingText(GameCanvas source, BitmapFont font, String text) {
        this.canvas = source;
        this.font = font;
        this.text = text;
        this.offsetY = -2;
        reset();
    }

    public final void reset() {
        // The 60-pixel limit is measured from y at the time of the call, so set the position
        // before calling reset; the constructor's call records 0.
        this.scrollStart = this.y;
        this.offsetY = -2;
        this.frameTime = 0;
        setVisible(true);
        setEnabled(true);
    }

    public final int getWidth() {
        return font.getStringWidth(this.text);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final void update(long delta) {
        super.update(delta);
        this.frameTime += delta;
        if (this.frameTime > frameDuration) {
            int newY = this.y + this.offsetY;
            // From scrollStart 100 the steps go 98, 96, … 40; the next step to 38 would be 62
            // above, so the text stops at 40 and hides.
            if (this.scrollStart - newY <= 60) {
                this.y = newY;
            } else {
                setVisible(false);
                setEnabled(false);
            }
            this.frameTime = 0;
        }
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            this.font.drawString(g, this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
