/*
 * Animates a 7x7 grid sprite in two modes chosen by setAnimating. While idle, update steps one row
 * each frame duration, wrapping after 7 rows when looping and after 3 otherwise. Once animating,
 * the rows of the first image run through, then the sprite swaps to the end image and runs its
 * rows again, holding on the last one. At row 4 of that second pass a burst overlay is centred on
 * the sprite and started, and when the burst hides itself the actor hides too. paint draws the
 * current cell under a clip, then the burst on top.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ActorSprite extends GridSprite {
    private boolean animating;
    private Image endImage;
    private boolean secondPhase;
    private boolean overlayShown;
    /**
     * Started at row 4 of the second pass; releaseOverlay nulls it, and the overlay branches of
     * update and paint test for null before using it.
     */
    private CyclingSprite burst;
    private CyclingSprite spark;
    public boolean looping;

    public ActorSprite(GameCanvas source, Image image, Image endImage, Image burstImage, Image sparkImage) {
        this.canvas = source;
        this.endImage = endImage;
        this.looping = true;
        this.secondPhase = false;
        this.overlayShown = false;
        setPosition(0, 0);
        setOffset(0, 0);
        setImage(image);
        setFrameIndex(0);
        resetTimer(0);
        setFrameDuration(100);
        setAnimating(false);
        setVisible(false);
        setRows(7);
        setColumns(7);
        setRow(0);
        setColumn(0);
        // Starts on a column picked by the canvas's getRandom, which is passed 6 here because
        // setColumns(7) has just run.
        setColumn(this.canvas.getRandom(getColumns() - 1));
        // The offset is one cell's size, which is only known once setRows and setColumns have
        // divided the image.
        setOffset(getWidth(), getHeight());
        this.burst = new CyclingSprite(source, burstImage);
        this.burst.reset();
        this.burst.setVisible(true);
        this.burst.setColumns(6);
        this.burst.setRows(1);
        this.spark = new CyclingSprite(source, sparkImage);
        this.spark.reset();
        this.spark.setVisible(true);
        this.spark.setColumns(16);
        this.spark.setRows(1);
    }

    public final void releaseOverlay() {
        this.burst = null;
    }

    public final void update(long delta) {
        super.update(delta);
        if (this.animating) {
            // The burst advances only once it has been shown; CyclingSprite hides itself after its
            // last column, and that is the signal to hide the actor.
            if (this.overlayShown && this.burst != null) {
                this.burst.update(delta);
                if (!this.burst.isVisible()) {
                    setVisible(false);
                }
            }
            this.frameTime += delta;
            // The strict > means a frame lasts until the accumulated delta passes frameDuration;
            // leftover time is dropped when frameTime goes back to 0.
            if (this.frameTime > this.frameDuration) {
                this.row++;
                if (this.secondPhase) {
                    // Second pass: clamp at the last row so the final frame holds.
                    if (this.row == this.rows) {
                        this.row = this.rows - 1;
                    } else if (this.row == 4 && !this.overlayShown) {
                        // Centres the burst on the cell: with a 40-pixel actor cell and a 24-pixel
                        // burst cell, x + (40 - 24) / 2 = x + 8.
                        this.burst.setPosition(this.x + ((getWidth() - this.burst.getWidth()) / 2),
                                this.y + ((getHeight() - this.burst.getHeight()) / 2));
                        this.burst.setColumn(0);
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
            }
            // Return so the idle stepping below does not also advance the row.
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
        // Tests the column, not the row that update advances.
        if (this.column == this.columns - 1) {
            return true;
        }
        return false;
    }

    final void setAnimating(boolean animating) {
        if (animating) {
            // Priming frameTime to the duration makes the next update with any positive delta
            // advance a row straight away.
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
            // Shifts the whole sheet so that cell (row, column) lands at (x, y) under the clip;
            // e.g. column 2, row 1 of 30x20 cells draws the image at (x - 60, y - 20).
            g.drawImage(this.image, this.x - (getWidth() * this.column), this.y - (getHeight() * this.row), Graphics.TOP | Graphics.LEFT);
            // Restores a full-canvas clip so later drawing is not confined to this cell.
            g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
        if (this.overlayShown && this.burst != null) {
            // Recentred on every paint so the burst follows the actor if it moves.
            this.burst.setPosition(this.x + ((getWidth() - this.burst.getWidth()) / 2),
                    this.y + ((getHeight() - this.burst.getHeight()) / 2));
            this.burst.paint(g);
        }
    }
}
