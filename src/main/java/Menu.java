/*
 * Shows a vertical list of items centred in a layout rectangle and moves a highlight through it
 * from input flags on the canvas. When firstItemShown is false, item 0 is neither drawn nor
 * selectable, and the highlight wraps within items 1 to count-1. Each flag that is handled is
 * cleared, so one press moves the highlight once. The select flag reports the menu id and chosen
 * index to the canvas through onSelect.
 */
import javax.microedition.lcdui.Graphics;

public final class Menu {
    private String[] items;
    private int itemCount;
    private int selected = 0;
    private Rectangle layout;
    private BitmapFont normalFont;
    private BitmapFont selectedFont;
    private int startY;
    private int menuId = 0;
    /**
     * resetSelection and layoutItems read this flag, so after changing it call resetSelection to
     * recompute both the selection and startY.
     */
    public boolean firstItemShown = false;

    public Menu(int menuId, String[] items, int count, Rectangle layout, BitmapFont normalFont, BitmapFont selectedFont) {
        this.menuId = menuId;
        this.items = items;
        this.itemCount = count;
        this.layout = layout;
        this.normalFont = normalFont;
        this.selectedFont = selectedFont;
        this.firstItemShown = false;
        layoutItems();
        resetSelection();
    }

    public final void resetSelection() {
        if (this.firstItemShown) {
            this.selected = 0;
        } else {
            this.selected = 1;
        }
        layoutItems();
    }

    private void layoutItems() {
        // Centres the list block in the lower half of the layout. i is half the height and the
        // block is the item heights plus 3-pixel gaps. With top 0, bottom 200 and three 12-pixel
        // items shown, i = 100, block = 42, and startY = 0 + 100 + (100 - 42) / 2 = 129.
        int i = (this.layout.bottom - this.layout.top) / 2;
        if (this.firstItemShown) {
            this.startY = (i - ((this.normalFont.getHeight() * this.itemCount) + (3 * (this.itemCount - 1)))) / 2;
        } else {
            this.startY = (i - ((this.selectedFont.getHeight() * (this.itemCount - 1)) + (3 * (this.itemCount - 2)))) / 2;
        }
        this.startY += this.layout.top + i;
    }

    public final void handleInput(GameCanvas source) {
        if (this.firstItemShown) {
            if (source.keys[4]) {
                source.keys[4] = false;
                this.selected--;
                // Stepping back from the first item wraps to the last.
                if (this.selected < 0) {
                    this.selected = this.itemCount - 1;
                }
            }
            if (source.keys[5]) {
                source.keys[5] = false;
                this.selected++;
                if (this.selected >= this.itemCount) {
                    this.selected = 0;
                }
            }
            if (source.keys[6]) {
                source.keys[6] = false;
                source.onSelect(this.menuId, this.selected);
            }
            return;
        }
        if (source.keys[4]) {
            source.keys[4] = false;
            this.selected--;
            // With item 0 hidden, stepping back from 1 wraps to the last item, so 0 is never
            // selected.
            if (this.selected < 1) {
                this.selected = this.itemCount - 1;
            }
        }
        if (source.keys[5]) {
            source.keys[5] = false;
            this.selected++;
            if (this.selected >= this.itemCount) {
                this.selected = 1;
            }
        }
        if (source.keys[6]) {
            source.keys[6] = false;
            source.onSelect(this.menuId, this.selected);
        }
    }

    public final void paint(Graphics g) {
        int y = this.startY;
        int start = 1;
        if (this.firstItemShown) {
            start = 0;
        }
        for (int i = start; i < this.itemCount; i++) {
            // Centres each item using the normal font's width, even for the selected item.
            int x = this.layout.left + ((this.layout.getWidth() - this.normalFont.getStringWidth(this.items[i])) / 2);
            if (i == this.selected) {
                this.selectedFont.drawString(g, this.items[i], x, y, Graphics.TOP | Graphics.LEFT);
            } else {
                this.normalFont.drawString(g, this.items[i], x, y, Graphics.TOP | Graphics.LEFT);
            }
            // Rows advance by the normal font height plus the same 3-pixel gap that layoutItems
            // assumes.
            y += this.normalFont.getHeight() + 3;
        }
    }
}
