import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ActorSprite extends GridSprite {
    private boolean animating;
    private Image endImage;
    private boolean secondPhase;
    private boolean overlayShown;
    private CyclingSprite overlayOne;
    private CyclingSprite overlayTwo;
    public boolean looping;

    public ActorSprite(GameCanvas source, Image image1, Image image2, Image image3, Image image4) {
        this.canvas = source;
        this.endImage = image2;
        this.looping = true;
        this.secondPhase = false;
        this.overlayShown = false;
        setPosition(0, 0);
        setOffset(0, 0);
        setImage(image1);
        setFrameIndex(0);
        resetTimer(0);
        setFrameDuration(100);
        setAnimating(false);
        setVisible(false);
        setRows(7);
        setColumns(7);
        setRow(0);
        setColumn(0);
        setColumn(this.canvas.getRandom(getColumns() - 1));
        setOffset(getWidth(), getHeight());
        this.overlayOne = new CyclingSprite(source, image3);
        this.overlayOne.reset();
        this.overlayOne.setVisible(true);
        this.overlayOne.setColumns(6);
        this.overlayOne.setRows(1);
        this.overlayTwo = new CyclingSprite(source, image4);
        this.overlayTwo.reset();
        this.overlayTwo.setVisible(true);
        this.overlayTwo.setColumns(16);
        this.overlayTwo.setRows(1);
    }

    public final void releaseOverlay() {
        this.overlayOne = null;
    }

    public final void update(long delta) {
        super.update(delta);
        if (this.animating) {
            if (this.overlayShown && this.overlayOne != null) {
                this.overlayOne.update(delta);
                if (!this.overlayOne.isVisible()) {
                    setVisible(false);
                }
            }
            this.frameTime += delta;
            if (this.frameTime > this.frameDuration) {
                this.row++;
                if (this.secondPhase) {
                    if (this.row == this.rows) {
                        this.row = this.rows - 1;
                    } else if (this.row == 4 && !this.overlayShown) {
                        this.overlayOne.setPosition(this.x + ((getWidth() - this.overlayOne.getWidth()) / 2),
                                this.y + ((getHeight() - this.overlayOne.getHeight()) / 2));
                        this.overlayOne.setColumn(0);
                        this.overlayShown = true;
                    }
                } else if (this.row == this.rows) {
                    setImage(this.endImage);
                    setRows(7);
                    setColumns(7);
                    this.row = 0;
                    this.secondPhase = true;
                }
                this.frameTime = 0;
                return;
            }
            return;
        }
        this.frameTime += delta;
        if (this.frameTime > this.frameDuration) {
            this.row++;
            if (this.looping) {
                if (this.row >= 7) {
                    this.row = 0;
                }
            } else if (this.row >= 3) {
                this.row = 0;
            }
            this.frameTime = 0;
        }
    }

    public final boolean isLastFrame() {
        if (this.column == this.columns - 1) {
            return true;
        }
        return false;
    }

    final void setAnimating(boolean animating) {
        if (animating) {
            this.frameTime = this.frameDuration;
        }
        this.animating = animating;
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.setClip(this.x, this.y, getWidth(), getHeight());
            g.drawImage(this.image, this.x - (getWidth() * this.column), this.y - (getHeight() * this.row), Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
        if (this.overlayShown && this.overlayOne != null) {
            this.overlayOne.setPosition(this.x + ((getWidth() - this.overlayOne.getWidth()) / 2),
                    this.y + ((getHeight() - this.overlayOne.getHeight()) / 2));
            this.overlayOne.paint(g);
        }
    }
}
