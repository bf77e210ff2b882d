/*
 * Draws text from one strip image of glyphs of varying width, falling back to the platform system
 * font when mode is 0. init copies the character list and widths, computes each glyph's x offset
 * in the strip from the widths in their given order, then sorts characters, widths and offsets
 * together so indexOf can binary-search them. getStringWidth and drawString both map each
 * character through indexOf. Spaces and characters not in the font become a blank advance of half
 * the image height.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    private int mode;
    private int height;
    private int spacing;
    /**
     * For a 12-pixel-high strip this is 6, plus spacing when drawn.
     */
    private int spaceWidth;
    /**
     * Sorted ascending after init and kept in step by index with charWidths and charOffsets.
     */
    private char[] chars;
    private Image image;
    private int[] charWidths;
    /**
     * Left edge of each glyph inside the strip image.
     */
    private int[] charOffsets;
    private static final int[] crcTable = new int[256];
    private static final byte[] shiftTable;

    public BitmapFont(Image fontImage, char[] charIndex, int[] charWidths, int spacing) {
        init(fontImage, charWidths, charIndex, spacing);
    }

    private final void init(Image fontImage, int[] charWidths, char[] charIndex, int spacing) {
        this.image = fontImage;
        this.height = this.image.getHeight();
        // Fresh arrays, so the in-place sort below does not reorder the caller's arrays; charIndex
        // and charWidths are paired by index and need the same length.
        this.charWidths = new int[charWidths.length];
        for (int i = 0; i < charWidths.length; i++) {
            this.charWidths[i] = charWidths[i];
        }
        this.chars = new char[charIndex.length];
        for (int i = 0; i < charIndex.length; i++) {
            this.chars[i] = charIndex[i];
        }
        this.spaceWidth = this.height / 2;
        this.spacing = spacing;
        // Prefix sums over widths in strip order: widths {5, 7, 4} give offsets {0, 5, 12}. This
        // must run before the sort because the strip is laid out in the caller's order.
        this.charOffsets = new int[charWidths.length];
        for (int i = 1; i < charWidths.length; i++) {
            this.charOffsets[i] = this.charOffsets[i - 1] + charWidths[i - 1];
        }
        this.mode = 2;
        // Exchange sort by character code; widths and offsets move with their character, so each
        // glyph still points at its own slice. With duplicate characters, indexOf finds the lowest
        // sorted position among them.
        for (int i = 0; i < this.chars.length; i++) {
            for (int j = i + 1; j < this.chars.length; j++) {
                if (this.chars[j] < this.chars[i]) {
                    char temp = this.chars[i];
                    this.chars[i] = this.chars[j];
                    this.chars[j] = temp;
                    int temp2 = this.charWidths[i];
                    this.charWidths[i] = this.charWidths[j];
                    this.charWidths[j] = temp2;
                    int temp3 = this.charOffsets[i];
                    this.charOffsets[i] = this.charOffsets[j];
                    this.charOffsets[j] = temp3;
                }
            }
        }
    }

    /**
     * Any nonzero mode draws from the image; 0 uses the system font.
     */
    private boolean isImageMode() {
        if (this.mode != 0) {
            return true;
        }
        return false;
    }

    public final int getHeight() {
        if (isImageMode()) {
            return this.height;
        }
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, this.height).getHeight();
    }

    public final int getStringWidth(String text) {
        int width = 0;
        if (isImageMode()) {
            if (text.length() == 0) {
                return 0;
            }
            for (int i = 0; i < text.length(); i++) {
                int charWidth;
                char c = text.charAt(i);
                int index = indexOf(c);
                if (c == ' ' || index < 0) {
                    charWidth = this.spaceWidth;
                } else {
                    switch (this.mode) {
                        case 1:
                            charWidth = ((Image) null).getWidth();
                            break;
                        case 2:
                            charWidth = this.charWidths[index];
                            break;
                        default:
                            charWidth = 0;
                            break;
                    }
                }
                // Each character adds its width plus spacing, and the trailing spacing is taken
                // off below: "AB" with widths 5 and 7 and spacing 1 gives 5 + 1 + 7 + 1 - 1 = 13.
                width += charWidth + this.spacing;
            }
            if (text.length() > 0) {
                return width - this.spacing;
            }
            return width;
        }
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, this.height).stringWidth(text);
    }

    protected final void drawString(Graphics g, String str, int x, int y, int anchor) {
        if (isImageMode()) {
            int index;
            int ch_width;
            int clip_y = 0;
            int clip_w = 0;
            int clip_h = 0;
            int clip_x = 0;
            // Saves the caller's clip so it can be put back after each glyph is clipped to its own
            // cell.
            if (this.mode == 2) {
                clip_x = g.getClipX();
                clip_y = g.getClipY();
                clip_w = g.getClipWidth();
                clip_h = g.getClipHeight();
            }
            // Right anchor: walks the string backwards and moves x left by each advance before
            // drawing, so the text ends at the given x.
            if ((anchor & Graphics.RIGHT) != 0) {
                for (int i = str.length() - 1; i >= 0; i--) {
                    index = indexOf(str.charAt(i));
                    if (str.charAt(i) == ' ' || index < 0) {
                        x -= this.spaceWidth + this.spacing;
                    } else {
                        if (this.mode == 1) {
                            x -= ((Image) null).getWidth();
                            g.drawImage(null, x, y, 0);
                        } else {
                            ch_width = this.charWidths[index];
                            x -= ch_width;
                            // Clips to the glyph cell, then shifts the strip left by the glyph's
                            // offset so its slice lands at x; a glyph at offset 12 draws the image
                            // at x - 12.
                            g.setClip(x, y, ch_width, this.height);
                            g.drawImage(this.image, x - this.charOffsets[index], y, 0);
                            g.setClip(clip_x, clip_y, clip_w, clip_h);
                        }
                        x -= this.spacing;
                    }
                }
            } else if ((anchor & Graphics.HCENTER) != 0) {
                // Every glyph is drawn cx (half the measured width) left of the running x: a
                // 13-pixel string at x = 50 starts at 44.
                int cx = getStringWidth(str) / 2;
                for (int i = 0; i < str.length(); i++) {
                    index = indexOf(str.charAt(i));
                    if (str.charAt(i) == ' ' || index < 0) {
                        x += this.spaceWidth + this.spacing;
                    } else {
                        if (this.mode == 1) {
                            g.drawImage(null, x - cx, y, 0);
                            x += ((Image) null).getWidth() + this.spacing;
                        } else {
                            g.setClip(x - cx, y, this.charWidths[index], this.height);
                            g.drawImage(this.image, (x - this.charOffsets[index]) - cx, y, 0);
                            x += this.charWidths[index] + this.spacing;
                            g.setClip(clip_x, clip_y, clip_w, clip_h);
                        }
                    }
                }
            } else if ((anchor & Graphics.LEFT) != 0 || anchor == 0) {
                for (int i = 0; i < str.length(); i++) {
                    index = indexOf(str.charAt(i));
                    if (str.charAt(i) == ' ' || index < 0) {
                        x += this.spaceWidth + this.spacing;
                    } else {
                        if (this.mode == 1) {
                            g.drawImage(null, x, y, 0);
                            x += ((Image) null).getWidth() + this.spacing;
                        } else {
                            ch_width = this.charWidths[index];
                            g.setClip(x, y, ch_width, this.height);
                            g.drawImage(this.image, x - this.charOffsets[index], y, 0);
                            x += ch_width + this.spacing;
                            g.setClip(clip_x, clip_y, clip_w, clip_h);
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
            return;
        }
        // System-font path: draws in black and leaves that font and colour set on g.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, this.height));
        g.setColor(0);
        g.drawString(str, x, y, anchor);
    }

    /**
     * Binary search with exclusive bounds low = -1 and high = length; high ends at the first entry
     * not below c. For chars {'A','C','E'} and c = 'C', middle 1 gives high = 1, middle 0 gives
     * low = 0, and the result is 1. An empty font returns -1.
     */
    private final int indexOf(char c) {
        int high = this.chars.length;
        int low = -1;
        while (high - low > 1) {
            int middle = (high + low) / 2;
            if (this.chars[middle] < c) {
                low = middle;
            } else {
                high = middle;
            }
        }
        if (high == this.chars.length || this.chars[high] != c) {
            return -1;
        }
        return high;
    }

    // CRC-32 lookup table and nibble shift table
    static {
        int i;
        for (i = 0; i < 256; i++) {
            int j = 8;
            int crc = i;
            while (true) {
                j--;
                if (j < 0) {
                    break;
                } else if ((crc & 1) != 0) {
                    // Eight reflected shift rounds per byte value: crcTable[0] stays 0, and
                    // crcTable[128] shifts down to 1 in seven rounds, then becomes 0xEDB88320 in
                    // the eighth.
                    crc = (crc >>> 1) ^ 0xEDB88320;
                } else {
                    crc >>>= 1;
                }
            }
            crcTable[i] = crc;
        }
        shiftTable = new byte[256];
        for (i = 0; i < 256; i++) {
            // Moves the low nibble into the high nibble: 43 (low nibble 11) gives 176, stored as
            // the byte -80.
            shiftTable[i] = (byte) ((i % 16) << 4);
        }
    }
}
