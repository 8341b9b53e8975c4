/*
 * Tests PixelGrid, a pixel region placed at an offset inside a larger canvas. It covers
 * full-canvas copies and in-place expansions, borders grown but clamped to the canvas, and flips
 * that mirror the offset as well as the pixels. It also covers outlines and a one-pixel shadow.
 * Each set of methods that behave alike runs through one loop against the same expectations. Every
 * run starts from a fresh grid(), so no call sees another's changes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import org.junit.Test;

public class PixelGridTest {
    /** 1 2 / 3 4 stored at (1, 1) of a 5x4 canvas. */
    static PixelGrid grid() {
        PixelGrid grid = new PixelGrid(new int[] {1, 2, 3, 4}, 2, 2);
        grid.canvasWidth = 5;
        grid.canvasHeight = 4;
        // Offset (1, 1) puts the 2x2 region at columns 1..2 and rows 1..2 of the 5x4 canvas.
        grid.offsetX = grid.offsetY = 1;
        return grid;
    }

    /**
     * The 5-wide canvas row by row: 1 and 2 at indices 6 and 7, 3 and 4 at 11 and 12, and 0 in
     * every other cell.
     */
    static final int[] PLACED = {0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void fullCanvasCopiesAndExpansions() {
        // Java cannot create generic arrays, so each loop builds a raw array of cast method
        // references.
        for (Function<PixelGrid, PixelGrid> copy : new Function[] {(Function<PixelGrid, PixelGrid>) PixelGrid::copy,
                (Function<PixelGrid, PixelGrid>) PixelGrid::copyWithOffset, (Function<PixelGrid, PixelGrid>) PixelGrid::copyPlaced}) {
            PixelGrid result = copy.apply(grid());
            assertArrayEquals(PLACED, result.pixels);
            // Each copy spans the whole canvas, so both of its offsets are 0.
            assertEquals(0, result.offsetX + result.offsetY);
        }
        for (Consumer<PixelGrid> expand : new Consumer[] {(Consumer<PixelGrid>) PixelGrid::expandToCanvas,
                (Consumer<PixelGrid>) PixelGrid::resetToCanvas, (Consumer<PixelGrid>) PixelGrid::restoreCanvas}) {
            PixelGrid grid = grid();
            expand.accept(grid);
            assertArrayEquals(PLACED, grid.pixels);
            assertEquals(5, grid.width);
            int[] full = grid.pixels;
            expand.accept(grid);
            // A grid already at canvas size is left alone, so the second call keeps the same
            // array.
            assertSame(full, grid.pixels);
        }
    }

    @Test
    public void borderGrowsClampedToTheCanvas() {
        for (BiConsumer<PixelGrid, Integer> grow : new BiConsumer[] {(BiConsumer<PixelGrid, Integer>) PixelGrid::growBorder,
                (BiConsumer<PixelGrid, Integer>) PixelGrid::inflateBorder, (BiConsumer<PixelGrid, Integer>) PixelGrid::padBorder,
                (BiConsumer<PixelGrid, Integer>) PixelGrid::enlargeBorder}) {
            // 2 each way: left and top are cut to the offset 1, bottom to the 1 row left
            PixelGrid grid = grid();
            // The width becomes 1 + 2 + 2 = 5 because two columns are free on the right. The
            // height becomes 1 + 2 + 1 = 4. That is the whole canvas at offset 0.
            grow.accept(grid, 2);
            assertArrayEquals(PLACED, grid.pixels);
            assertEquals(0, grid.offsetX + grid.offsetY);
            PixelGrid one = grid();
            grow.accept(one, 1);
            // Growing by 1 fits on every side: 1 + 2 + 1 = 4 each way.
            assertEquals(4, one.width);
            assertEquals(4, one.height);
        }
    }

    @Test
    public void flipsMirrorTheRegionInTheCanvas() {
        for (Consumer<PixelGrid> flip : new Consumer[] {(Consumer<PixelGrid>) PixelGrid::flipHorizontal, (Consumer<PixelGrid>) PixelGrid::mirrorHorizontal,
                (Consumer<PixelGrid>) PixelGrid::reverseRowsX, (Consumer<PixelGrid>) PixelGrid::swapColumns, (Consumer<PixelGrid>) PixelGrid::flipColumns}) {
            PixelGrid grid = grid();
            flip.accept(grid);
            assertArrayEquals(new int[] {2, 1, 4, 3}, grid.pixels);
            // The new offsetX is canvasWidth - offsetX - width = 5 - 1 - 2 = 2, so the region's
            // place in the canvas is mirrored too.
            assertEquals(2, grid.offsetX);
        }
        for (Consumer<PixelGrid> flip : new Consumer[] {(Consumer<PixelGrid>) PixelGrid::flipVertical,
                (Consumer<PixelGrid>) PixelGrid::mirrorVertical, (Consumer<PixelGrid>) PixelGrid::reverseRowOrder}) {
            PixelGrid grid = grid();
            flip.accept(grid);
            assertArrayEquals(new int[] {3, 4, 1, 2}, grid.pixels);
            // The new offsetY is 4 - 1 - 2 = 1, so this region happens to keep its row offset.
            assertEquals(1, grid.offsetY);
        }
        PixelGrid grid = grid();
        PixelGrid flipped = grid.flippedCopy();
        assertArrayEquals(new int[] {2, 1, 4, 3}, flipped.pixels);
        assertEquals(2, flipped.offsetX);
        assertEquals(5, flipped.canvasWidth);
        // flippedCopy leaves the source pixels untouched.
        assertArrayEquals(new int[] {1, 2, 3, 4}, grid.pixels);
    }

    @Test
    public void outlineAndShadow() {
        for (BiConsumer<PixelGrid, Integer> outline : new BiConsumer[] {(BiConsumer<PixelGrid, Integer>) PixelGrid::outline,
                (BiConsumer<PixelGrid, Integer>) PixelGrid::addOutline, (BiConsumer<PixelGrid, Integer>) PixelGrid::drawOutline,
                (BiConsumer<PixelGrid, Integer>) PixelGrid::paintOutline, (BiConsumer<PixelGrid, Integer>) PixelGrid::strokeOutline}) {
            PixelGrid grid = new PixelGrid(new int[] {0, 0, 0, 0, 9, 0, 0, 0, 0}, 3, 3);
            outline.accept(grid, 7);
            // Only the four side neighbours of the set pixel take the colour, and the diagonal
            // cells stay 0.
            assertArrayEquals(new int[] {0, 7, 0, 7, 9, 7, 0, 7, 0}, grid.pixels);
        }
        PixelGrid grid = new PixelGrid(new int[] {9, 0, 0, 0, 0, 0, 0, 0, 0}, 3, 3);
        grid.addShadow(5);
        // The shadow colour lands one row down and one column right of the set pixel, and nowhere
        // else.
        assertArrayEquals(new int[] {9, 0, 0, 0, 5, 0, 0, 0, 0}, grid.pixels);
    }
}
