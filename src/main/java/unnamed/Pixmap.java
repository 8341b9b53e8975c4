/*
 * Edits its public palette and index data in place. crop and cropCopy expand trimmed indices into
 * a full-frame buffer and reset the offsets. adjustBrightness, adjustBrightnessAlt and shiftHue
 * add per-channel deltas to every palette colour and clamp each channel to 0..255. Colour changes
 * leave the pixel indices untouched, so each pixel follows its palette entry.
 */
package unnamed;

/**
 * Indexed image: a palette of RGB colours and one palette index byte per pixel. The indices may
 * be trimmed to a sub-rectangle of a larger frame.
 */
public final class Pixmap extends BaseDefinition {

    public int[] palette;
    public int height;
    /**
     * Together with offsetY, this places the trimmed rectangle inside the full frame. crop resets
     * both to 0.
     */
    public int offsetX;
    public int width;
    public byte[] indices;
    public int offsetY;
    /**
     * Size of the full frame. When it equals width and height, crop leaves the data as it is.
     */
    public int fullWidth;
    public int fullHeight;

    Pixmap() {
    }

    // Places the trimmed data into a buffer of the full frame size.
    public void crop() {
        // All work is skipped when the size already matches the full frame, even if the offsets
        // are nonzero.
        if (this.width != this.fullWidth || this.height != this.fullHeight) {
            byte[] cropped = new byte[this.fullWidth * this.fullHeight];
            int src = 0;
            for (int row = 0; row < this.height; row++) {
                int col = 0;
                while (col < this.width) {
                    // Placement is row-major. In a 4x3 frame, a 2x1 trim at offset (1,1) sends
                    // source bytes 0 and 1 to cells 5 and 6, and every other cell stays palette
                    // index 0. The offsets plus the size must fit the frame, and indices must hold
                    // width*height bytes, or this throws ArrayIndexOutOfBoundsException.
                    cropped[this.offsetX + col + (this.offsetY + row) * this.fullWidth] = this.indices[src];
                    col++;
                    src++;
                }
            }
            // Only indices is resized. The palette is left as it was.
            this.indices = cropped;
            this.width = this.fullWidth;
            this.height = this.fullHeight;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    /**
     * Same expansion and reset as crop.
     */
    public void cropCopy() {
        if (this.width != this.fullWidth || this.height != this.fullHeight) {
            byte[] cropped = new byte[this.fullWidth * this.fullHeight];
            int src = 0;
            for (int row = 0; row < this.height; row++) {
                int col = 0;
                while (col < this.width) {
                    cropped[this.offsetX + col + (this.offsetY + row) * this.fullWidth] = this.indices[src];
                    col++;
                    src++;
                }
            }
            this.indices = cropped;
            this.width = this.fullWidth;
            this.height = this.fullHeight;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    /**
     * Bits above the low 24 are dropped from each result. Example: 0x10F0FF with deltas 20, 20,
     * -300 gives red 36, green 260 clamped to 255 and blue clamped to 0, so the entry becomes
     * 0x24FF00.
     */
    public void adjustBrightness(int redDelta, int greenDelta, int blueDelta) {
        for (int index = 0; index < this.palette.length; index++) {
            int rawRed = this.palette[index] >> 16;
            // Blue starts at the upper limit and is lowered only when the sum is negative or in
            // range, which clamps sums above 255.
            int blue = 255;
            int red = (rawRed & 0xff) + redDelta;
            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }
            int green = (this.palette[index] >> 8 & 0xff) + greenDelta;
            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }
            int blueSum = (this.palette[index] & 0xff) + blueDelta;
            if (blueSum < 0) {
                blue = 0;
            } else if (blueSum <= 255) {
                blue = blueSum;
            }
            this.palette[index] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Same computation and clamping as adjustBrightness.
     */
    public void adjustBrightnessAlt(int redDelta, int greenDelta, int blueDelta) {
        for (int index = 0; index < this.palette.length; index++) {
            int rawRed = this.palette[index] >> 16;
            int blue = 255;
            int red = (rawRed & 0xff) + redDelta;
            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }
            int green = (this.palette[index] >> 8 & 0xff) + greenDelta;
            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }
            int blueSum = (this.palette[index] & 0xff) + blueDelta;
            if (blueSum < 0) {
                blue = 0;
            } else if (blueSum <= 255) {
                blue = blueSum;
            }
            this.palette[index] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Same per-channel add and clamp as adjustBrightness, with the blue clamp written as one
     * conditional.
     */
    public void shiftHue(int dRed, int dGreen, int dBlue) {
        for (int index = 0; index < this.palette.length; index++) {
            int red = (this.palette[index] >> 16 & 0xff) + dRed;
            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }
            int green = (this.palette[index] >> 8 & 0xff) + dGreen;
            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }
            int blue = (this.palette[index] & 0xff) + dBlue;
            int blueClamped = blue < 0 ? 0 : blue > 255 ? 255 : blue;
            this.palette[index] = (red << 16) + (green << 8) + blueClamped;
        }
    }
}
