/*
 * Holds position, visibility, an enabled flag and simple frame timing for sprites. It draws either
 * one image per frame from an array (frameMode 1) or one horizontal strip cut into frameCount
 * equal slices (any other mode). Subclasses override update and the size getters; paint here calls
 * getWidth and getHeight, so those overrides change the clip it sets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseSprite {
    /**
     * Provides the full-screen size used to restore the clip after strip drawing, so the strip
     * path of paint needs it set.
     */
    protected GameCanvas canvas = null;
    protected int x;
    protected int y;
    protected int offsetX;
    protected int offsetY = 0;
    private boolean visible;
    private Image[] frames;
    protected int frameIndex;
    protected int frameCount;
    protected long frameTime;
    /**
     * Defaults to 15; the subclasses' update methods compare the accumulated frameTime against it.
     */
    protected long frameDuration;
    protected Image image;
    /**
     * A value of 1 selects the per-frame image array; any other value selects the single strip.
     */
    protected int frameMode;
    private boolean enabled;

    public BaseSprite() {
        this.visible = true;
        this.enabled = true;
        this.x = 0;
        this.y = 0;
        this.offsetX = 0;
        this.frames = null;
        this.image = null;
        this.frameIndex = 0;
        this.frameCount = 0;
        this.frameTime = 0;
        this.frameDuration = 15;
        this.frameMode = 0;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * count is the number of usable frames; the getters return 0 and paint draws nothing once
     * frameIndex reaches it.
     */
    public final void setFrames(Image[] frames, int count) {
        this.frames = frames;
        this.frameCount = count;
    }

    public final void setFrameIndex(int index) {
        this.frameIndex = 0;
    }

    public final void resetTimer(long reset) {
        this.frameTime = 0;
    }

    public final void setFrameDuration(long duration) {
        this.frameDuration = duration;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Strip width divided by frameCount: a 96-pixel strip with frameCount 4 gives 24, while
     * frameCount 0 with an image set throws ArithmeticException.
     */
    public int getWidth() {
        if (this.frameMode == 1) {
            if (this.frames != null && this.frameIndex < this.frameCount) {
                return this.frames[this.frameIndex].getWidth();
            }
            return 0;
        } else if (this.image != null) {
            return this.image.getWidth() / this.frameCount;
        } else {
            return 0;
        }
    }

    /**
     * Every strip frame shares the full image height.
     */
    public int getHeight() {
        if (this.frameMode == 1) {
            if (this.frames != null && this.frameIndex < this.frameCount) {
                return this.frames[this.frameIndex].getHeight();
            }
            return 0;
        } else if (this.image != null) {
            return this.image.getHeight();
        } else {
            return 0;
        }
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void update(long delta) {
    }

    public void paint(Graphics g) {
        if (this.visible) {
            if (this.frameMode == 1) {
                if (this.frames != null && this.frameIndex < this.frameCount) {
                    g.drawImage(this.frames[this.frameIndex], this.x, this.y, Graphics.TOP | Graphics.LEFT);
                }
            } else if (this.image != null && this.frameIndex < this.frameCount) {
                g.setClip(this.x, this.y, getWidth(), getHeight());
                // Shifts the strip left by frameIndex slice widths so that the wanted slice sits
                // under the clip.
                g.drawImage(this.image, this.x - (this.frameIndex * getWidth()), this.y, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            }
        }
    }
}
