/*
 * Stores a rectangle of int pixels that covers only part of a larger canvas. The fields width and
 * height give the stored size, and offsetX and offsetY place it on a canvas of canvasWidth by
 * canvasHeight. Pixels are row-major, with (x, y) at width * y + x, and a value of 0 counts as
 * empty in the outline and shadow passes. The copy and expand methods spread the stored rectangle
 * into a canvas-sized array, and the border methods widen it towards the canvas edges. The flip
 * methods reverse pixel order and mirror the offset so the content lands on the opposite side of
 * the canvas. Every method except addShadow writes into a fresh array instead of editing pixels in
 * place.
 */
package unnamed;

/**
 * Linked-list node holding a rectangular pixel grid.
 * The stored pixels cover a region of a larger canvas, placed at an
 * offset within that canvas.
 */
public final class PixelGrid extends BaseDefinition {

    // ═══════════════════════════════════════════════════════════════════
    // Grid data
    // ═══════════════════════════════════════════════════════════════════

    public int[] pixels;   // pixel grid data

    /**
     * Full canvas width; the placement arithmetic in copy and expandToCanvas stays in range only
     * while offsetX + width <= canvasWidth.
     */
    public int canvasWidth;  // canvas width

    /**
     * Row stride of pixels: every index is width * y + x, so pixels.length must equal width *
     * height.
     */
    public int width;   // pixel array width (storage dimension)

    /**
     * Full canvas height, bounding offsetY + height the same way canvasWidth bounds the columns.
     */
    public int canvasHeight; // canvas height

    public int height;  // pixel array height (storage dimension)

    /** Horizontal offset of pixels content within the canvas grid. */
    public int offsetX; // pixel array offset X

    /** Vertical offset of pixels content within the canvas grid. */
    int offsetY; // pixel array offset Y

    // ═══════════════════════════════════════════════════════════════════
    // Constructors
    // ═══════════════════════════════════════════════════════════════════

    PixelGrid() {
    }

    /**
     * A fresh all-zero grid that covers the whole canvas with no offset.
     */
    public PixelGrid(int width, int height) {
        this(new int[width * height], width, height);
    }

    /**
     * The array is kept without copying, so in-place writes by addShadow show up in the caller's
     * array too; its length must be canvasWidth * canvasHeight because the stored size is set to
     * the full canvas.
     */
    public PixelGrid(int[] pixels, int canvasWidth, int canvasHeight) {
        this.pixels = pixels;
        this.canvasWidth = canvasWidth;
        this.width = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.height = canvasHeight;
        this.offsetY = 0;
        this.offsetX = 0;
    }

    // ═══════════════════════════════════════════════════════════════════
    // Pixel manipulation — rectangle regions
    // ═══════════════════════════════════════════════════════════════════
    public PixelGrid flippedCopy() {
        // The new grid has the same stored size but a mirrored offset: on a canvas 10 wide, a
        // 4-wide region at offsetX 1 spans columns 1 to 4, and the copy gets offsetX 10 - 4 - 1 =
        // 5, spanning columns 5 to 8.
        PixelGrid result = new PixelGrid(this.width, this.height);
        result.canvasWidth = this.canvasWidth;
        result.canvasHeight = this.canvasHeight;
        result.offsetX = this.canvasWidth - this.width - this.offsetX;
        result.offsetY = this.offsetY;

        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                // Each source row is read from its right end, so x = 0 in the copy takes column
                // width - 1 of this grid; this grid itself is left unchanged.
                result.pixels[this.width * y + x] = this.pixels[this.width * y + this.width - 1 - x];
            }
        }

        return result;
    }

    public PixelGrid copy() {
        // The result is canvas-sized with a zero offset; cells outside the stored rectangle stay
        // 0, and this grid is not modified.
        PixelGrid result = new PixelGrid(this.canvasWidth, this.canvasHeight);
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                // Stored (x, y) lands at canvas (x + offsetX, y + offsetY): with canvasWidth 8 and
                // offset (2, 1), stored (0, 0) goes to index 8 * 1 + 2 = 10.
                result.pixels[this.canvasWidth * (y + this.offsetY) + (x + this.offsetX)] = this.pixels[this.width * y + x];
            }
        }

        return result;
    }

    public PixelGrid copyWithOffset() {
        // Builds the same canvas-sized result as copy.
        PixelGrid result = new PixelGrid(this.canvasWidth, this.canvasHeight);
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                result.pixels[this.canvasWidth * (y + this.offsetY) + (x + this.offsetX)] = this.pixels[this.width * y + x];
            }
        }

        return result;
    }

    public PixelGrid copyPlaced() {
        // Same output as copy; x is declared outside the loops but is reset for every row.
        PixelGrid result = new PixelGrid(this.canvasWidth, this.canvasHeight);

        int x;
        for (int y = 0; y < this.height; ++y) {
            for (x = 0; x < this.width; ++x) {
                result.pixels[this.canvasWidth * (y + this.offsetY) + (x + this.offsetX)] = this.pixels[this.width * y + x];
            }
        }

        return result;
    }

    public void expandToCanvas() {
        // The test is per dimension, so a grid at full width but short in height still expands; a
        // grid already canvas-sized and inside the canvas has zero offsets and needs nothing
        // placed.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int[] newPixels = new int[this.canvasWidth * this.canvasHeight];

            for (int y = 0; y < this.height; ++y) {
                for (int x = 0; x < this.width; ++x) {
                    // Same placement as copy, but the result replaces this grid's own storage.
                    newPixels[(y + this.offsetY) * this.canvasWidth + (x + this.offsetX)] = this.pixels[y * this.width + x];
                }
            }

            // Size and offsets are reset together, so width * y + x with zero offsets describes
            // the new array from here on.
            this.pixels = newPixels;
            this.width = this.canvasWidth;
            this.height = this.canvasHeight;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    public void resetToCanvas() {
        // Same in-place expansion as expandToCanvas.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int[] newPixels = new int[this.canvasWidth * this.canvasHeight];

            for (int y = 0; y < this.height; ++y) {
                for (int x = 0; x < this.width; ++x) {
                    newPixels[(y + this.offsetY) * this.canvasWidth + (x + this.offsetX)] = this.pixels[y * this.width + x];
                }
            }

            this.pixels = newPixels;
            this.width = this.canvasWidth;
            this.height = this.canvasHeight;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    public void restoreCanvas() {
        // Identical to expandToCanvas.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int[] newPixels = new int[this.canvasWidth * this.canvasHeight];

            for (int y = 0; y < this.height; ++y) {
                for (int x = 0; x < this.width; ++x) {
                    newPixels[(y + this.offsetY) * this.canvasWidth + (x + this.offsetX)] = this.pixels[y * this.width + x];
                }
            }

            this.pixels = newPixels;
            this.width = this.canvasWidth;
            this.height = this.canvasHeight;
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Pixel manipulation — border operations
    // ═══════════════════════════════════════════════════════════════════

    // Grows the stored region by up to amount pixels on each side, clamped to the canvas.
    public void growBorder(int amount) {
        // A grid already the size of the canvas is left alone, even for a positive amount.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int left = amount;
            // Left growth is capped by the free columns before the region: with offsetX 1 and
            // amount 3, left becomes 1, so offsetX can reach 0 but not go below it.
            if (amount > this.offsetX) {
                left = this.offsetX;
            }

            int right = amount;
            // Right growth is capped by the columns after the region: canvasWidth 10, offsetX 1,
            // width 4 and amount 7 give 7 + 1 + 4 = 12 > 10, so right = 10 - 1 - 4 = 5.
            if (amount + this.offsetX + this.width > this.canvasWidth) {
                right = this.canvasWidth - this.offsetX - this.width;
            }

            int top = amount;
            // Top and bottom apply the same two clamps on the vertical axis.
            if (amount > this.offsetY) {
                top = this.offsetY;
            }

            int bottom = amount;
            if (amount + this.offsetY + this.height > this.canvasHeight) {
                bottom = this.canvasHeight - this.offsetY - this.height;
            }

            int newWidth = this.width + left + right;
            int newHeight = this.height + top + bottom;
            // New cells start at zero, so the added margin reads as empty to the outline and
            // shadow passes.
            int[] newPixels = new int[newWidth * newHeight];

            int x;
            for (int y = 0; y < this.height; ++y) {
                for (x = 0; x < this.width; ++x) {
                    // Old pixels shift by the left and top margins: with left 1, top 2 and
                    // newWidth 8, old (0, 0) lands at 8 * 2 + 1 = 17.
                    newPixels[newWidth * (y + top) + (x + left)] = this.pixels[this.width * y + x];
                }
            }

            this.pixels = newPixels;
            this.width = newWidth;
            this.height = newHeight;
            // Offsets shrink by the margins added before the content, so each old pixel keeps its
            // canvas position.
            this.offsetX -= left;
            this.offsetY -= top;
        }
    }

    public void inflateBorder(int amount) {
        // Same clamped growth as growBorder.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int left = amount;
            if (amount > this.offsetX) {
                left = this.offsetX;
            }

            int right = amount;
            if (amount + this.offsetX + this.width > this.canvasWidth) {
                right = this.canvasWidth - this.offsetX - this.width;
            }

            int top = amount;
            if (amount > this.offsetY) {
                top = this.offsetY;
            }

            int bottom = amount;
            if (amount + this.offsetY + this.height > this.canvasHeight) {
                bottom = this.canvasHeight - this.offsetY - this.height;
            }

            int newWidth = this.width + left + right;
            int newHeight = this.height + top + bottom;
            int[] newPixels = new int[newWidth * newHeight];

            int x;
            for (int y = 0; y < this.height; ++y) {
                for (x = 0; x < this.width; ++x) {
                    newPixels[newWidth * (y + top) + (x + left)] = this.pixels[this.width * y + x];
                }
            }

            this.pixels = newPixels;
            this.width = newWidth;
            this.height = newHeight;
            this.offsetX -= left;
            this.offsetY -= top;
        }
    }

    public void padBorder(int amount) {
        // Same clamped growth as growBorder.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int left = amount;
            if (amount > this.offsetX) {
                left = this.offsetX;
            }

            int right = amount;
            if (amount + this.offsetX + this.width > this.canvasWidth) {
                right = this.canvasWidth - this.offsetX - this.width;
            }

            int top = amount;
            if (amount > this.offsetY) {
                top = this.offsetY;
            }

            int bottom = amount;
            if (amount + this.offsetY + this.height > this.canvasHeight) {
                bottom = this.canvasHeight - this.offsetY - this.height;
            }

            int newWidth = this.width + left + right;
            int newHeight = this.height + top + bottom;
            int[] newPixels = new int[newWidth * newHeight];

            int x;
            for (int y = 0; y < this.height; ++y) {
                for (x = 0; x < this.width; ++x) {
                    newPixels[newWidth * (y + top) + (x + left)] = this.pixels[this.width * y + x];
                }
            }

            this.pixels = newPixels;
            this.width = newWidth;
            this.height = newHeight;
            this.offsetX -= left;
            this.offsetY -= top;
        }
    }

    public void enlargeBorder(int amount) {
        // Identical to growBorder.
        if (this.width != this.canvasWidth || this.height != this.canvasHeight) {
            int left = amount;
            if (amount > this.offsetX) {
                left = this.offsetX;
            }

            int right = amount;
            if (amount + this.offsetX + this.width > this.canvasWidth) {
                right = this.canvasWidth - this.offsetX - this.width;
            }

            int top = amount;
            if (amount > this.offsetY) {
                top = this.offsetY;
            }

            int bottom = amount;
            if (amount + this.offsetY + this.height > this.canvasHeight) {
                bottom = this.canvasHeight - this.offsetY - this.height;
            }

            int newWidth = this.width + left + right;
            int newHeight = this.height + top + bottom;
            int[] newPixels = new int[newWidth * newHeight];

            int x;
            for (int y = 0; y < this.height; ++y) {
                for (x = 0; x < this.width; ++x) {
                    newPixels[newWidth * (y + top) + (x + left)] = this.pixels[this.width * y + x];
                }
            }

            this.pixels = newPixels;
            this.width = newWidth;
            this.height = newHeight;
            this.offsetX -= left;
            this.offsetY -= top;
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Pixel manipulation — flipping and mirroring
    // ═══════════════════════════════════════════════════════════════════
    public void flipHorizontal() {
        // Each row is reversed into a new array of the same size; the stored size is unchanged,
        // and only the content and offsetX move.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = this.width - 1; x >= 0; --x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        // Mirrors the region across the canvas: with canvasWidth 10, width 4 and offsetX 1 the new
        // offsetX is 5, and flipping again gives back 1.
        this.offsetX = this.canvasWidth - this.width - this.offsetX;
    }

    public void mirrorHorizontal() {
        // Same row reversal and offset mirror as flipHorizontal.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = this.width - 1; x >= 0; --x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetX = this.canvasWidth - this.width - this.offsetX;
    }

    public void reverseRowsX() {
        // Identical to flipHorizontal.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = this.width - 1; x >= 0; --x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetX = this.canvasWidth - this.width - this.offsetX;
    }

    public void swapColumns() {
        // Identical to flipHorizontal.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = this.width - 1; x >= 0; --x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetX = this.canvasWidth - this.width - this.offsetX;
    }

    public void flipColumns() {
        // Identical to flipHorizontal.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = this.width - 1; x >= 0; --x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetX = this.canvasWidth - this.width - this.offsetX;
    }

    public void flipVertical() {
        // Rows are copied bottom to top, so the new first row is the old last row; the order
        // within each row is kept.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = this.height - 1; y >= 0; --y) {
            for (int x = 0; x < this.width; ++x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        // Mirrors offsetY across the canvas height: a 3-high region at offsetY 0 on a 10-high
        // canvas moves to offsetY 10 - 3 - 0 = 7.
        this.offsetY = this.canvasHeight - this.height - this.offsetY;
    }

    public void mirrorVertical() {
        // Identical to flipVertical.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = this.height - 1; y >= 0; --y) {
            for (int x = 0; x < this.width; ++x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetY = this.canvasHeight - this.height - this.offsetY;
    }

    public void reverseRowOrder() {
        // Identical to flipVertical.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = this.height - 1; y >= 0; --y) {
            for (int x = 0; x < this.width; ++x) {
                newPixels[index++] = this.pixels[this.width * y + x];
            }
        }

        this.pixels = newPixels;
        this.offsetY = this.canvasHeight - this.height - this.offsetY;
    }

    public void outline(int outlineColor) {
        // Output goes to a separate array so the neighbour tests read only original pixels; in
        // place, a freshly coloured outline pixel would count as set for the pixels after it and
        // thicken the stroke.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int color = this.pixels[index];
                // Only empty (0) pixels can change; a set pixel keeps its value whatever its
                // neighbours are.
                if (color == 0) {
                    // An empty pixel takes outlineColor when its left, upper, right or lower
                    // neighbour is non-zero; diagonals do not count, and the x and y guards keep
                    // neighbour reads inside the stored grid instead of wrapping to the adjacent
                    // row.
                    if (x > 0 && this.pixels[index - 1] != 0) { color = outlineColor; }
                    else if (y > 0 && this.pixels[index - this.width] != 0) { color = outlineColor; }
                    else if (x < this.width - 1 && this.pixels[index + 1] != 0) { color = outlineColor; }
                    else if (y < this.height - 1 && this.pixels[this.width + index] != 0) { color = outlineColor; }
                }
                newPixels[index++] = color;
            }
        }
        this.pixels = newPixels;
    }

    public void addOutline(int outlineColor) {
        // Same four-neighbour outline as outline.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int value = this.pixels[index];
                if (value == 0) {
                    if (x > 0 && this.pixels[index - 1] != 0)
                        value = outlineColor;
                    else if (y > 0 && this.pixels[index - this.width] != 0)
                        value = outlineColor;
                    else if (x < this.width - 1 && this.pixels[index + 1] != 0)
                        value = outlineColor;
                    else if (y < this.height - 1 && this.pixels[this.width + index] != 0)
                        value = outlineColor;
                }
                newPixels[index++] = value;
            }
        }
        this.pixels = newPixels;
    }

    public void drawOutline(int outlineColor) {
        // Same four-neighbour outline as outline.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;

        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int color = this.pixels[index];
                if (color == 0) {
                    if (x > 0 && this.pixels[index - 1] != 0) {
                        color = outlineColor;
                    } else if (y > 0 && this.pixels[index - this.width] != 0) {
                        color = outlineColor;
                    } else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
                        color = outlineColor;
                    } else if (y < this.height - 1 && this.pixels[this.width + index] != 0) {
                        color = outlineColor;
                    }
                }

                newPixels[index++] = color;
            }
        }

        this.pixels = newPixels;
    }

    public void paintOutline(int outlineColor) {
        // Same four-neighbour outline as outline.
        int[] newPixels = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int value = this.pixels[index];
                if (value == 0) {
                    if (x > 0 && this.pixels[index - 1] != 0)
                        value = outlineColor;
                    else if (y > 0 && this.pixels[index - this.width] != 0)
                        value = outlineColor;
                    else if (x < this.width - 1 && this.pixels[index + 1] != 0)
                        value = outlineColor;
                    else if (y < this.height - 1 && this.pixels[this.width + index] != 0)
                        value = outlineColor;
                }
                newPixels[index++] = value;
            }
        }
        this.pixels = newPixels;
    }

    /** Same as paintOutline — stroke outline onto pixels. */
    public void strokeOutline(int outlineColor) {
        int[] newPixels = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                int color = this.pixels[index];
                // A set pixel on the stored edge gets no outline beyond that edge even when canvas
                // space lies there; a zero margin added by growBorder gives it empty neighbours to
                // colour.
                if (color == 0) {
                    if (x > 0 && this.pixels[index - 1] != 0) { color = outlineColor; }
                    else if (y > 0 && this.pixels[index - this.width] != 0) { color = outlineColor; }
                    else if (x < this.width - 1 && this.pixels[index + 1] != 0) { color = outlineColor; }
                    else if (y < this.height - 1 && this.pixels[this.width + index] != 0) { color = outlineColor; }
                }
                newPixels[index++] = color;
            }
        }
        this.pixels = newPixels;
    }

    // Colours empty pixels whose upper-left neighbour is set.
    public void addShadow(int shadowColor) {
        // Walks backwards from the bottom-right corner, so each upper-left neighbour is read
        // before this pass can shade it; shading reaches one step only, e.g. a set pixel at (2, 3)
        // shades (3, 4) but not (4, 5).
        for (int y = this.height - 1; y > 0; --y) {
            int rowStart = this.width * y;

            // Row 0 and column 0 are skipped because they have no upper-left neighbour; the x > 0
            // and y > 0 bounds keep index - 1 - width inside the array.
            for (int x = this.width - 1; x > 0; --x) {
                int index = x + rowStart;
                if (this.pixels[index] == 0 && this.pixels[index - 1 - this.width] != 0) {
                    // Writes in place, unlike every other pass, so a grid built on a caller's
                    // array alters that array.
                    this.pixels[index] = shadowColor;
                }
            }
        }
    }
}
