package unnamed;

/**
 * The shared sprite arrays a sprite decoder fills for SettingsLoader.decodeSprite: the canvas size
 * (canvasWidth stored x56617681, canvasHeight x-1913614721), per-entry x offsets, widths and palette
 * index bytes, and the palette. The y offsets and heights are in ImageMetrics and ImageInfo.
 */
public class Varps {
    static int canvasWidth;
    static int canvasHeight;
    static int[] offsetsX;
    static int[] widths;
    static byte[][] pixelData;
    static int[] palette;
}
