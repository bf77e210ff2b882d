/*
 * Treats one image as a sheet of rows x columns equal cells and draws the cell at (row, column) by
 * clipping to a cell and offsetting the whole sheet. setImage caches the whole image as the cell
 * size, and setRows and setColumns recompute it. setImage must therefore come first, and the grid
 * must be divided again after an image change.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GridSprite extends BaseSprite {
    protected int rows = 1;
    protected int columns = 1;
    protected int row = 0;
    protected int column = 0;
    /**
     * Cell size; it equals the whole image until setRows or setColumns divides it.
     */
    private int frameHeight = 1;
    private int frameWidth = 1;

    public GridSprite() {
        setEnabled(true);
    }

    public final void setImage(Image image) {
        this.image = image;
        this.frameHeight = this.image.getHeight();
        this.frameWidth = this.image.getWidth();
    }

    public final int getColumns() {
        return this.columns;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getHeight() {
        return this.frameHeight;
    }

    public final int getWidth() {
        return this.frameWidth;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Integer division drops any remainder: a 50-pixel-high image in 7 rows gives 7-pixel cells. A
     * count that would give cells under one pixel is refused and leaves the old grid; a successful
     * call puts row back to 0.
     */
    public final boolean setRows(int rows) {
        if (rows < 1) {
            return false;
        }
        int height = this.image.getHeight() / rows;
        if (height < 1) {
            return false;
        }
        this.rows = rows;
        this.row = 0;
        this.frameHeight = height;
        return true;
    }

    public final boolean setColumns(int columns) {
        if (columns < 1) {
            return false;
        }
        int width = this.image.getWidth() / columns;
        if (width < 1) {
            return false;
        }
        this.columns = columns;
        this.column = 0;
        this.frameWidth = width;
        return true;
    }

    /**
     * Returns false and changes nothing when the row is out of range or already current.
     */
    public final boolean setRow(int row) {
        if (row >= this.rows || row < 0) {
            return false;
        }
        if (row == this.row) {
            return false;
        }
        this.row = row;
        return true;
    }

    public final boolean setColumn(int column) {
        // A column outside 0..columns-1 leaves the current column unchanged.
        if (column >= this.columns || column < 0) {
            return true;
        }
        if (column == this.column) {
            return false;
        }
        this.column = column;
        return true;
    }

    public void update(long delta) {
        super.update(delta);
    }

    public void paint(Graphics g) {
        if (isVisible()) {
            g.setClip(this.x, this.y, this.frameWidth, this.frameHeight);
            g.drawImage(this.image, this.x - (this.frameWidth * this.column), this.y - (this.frameHeight * this.row), Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
    }
}
