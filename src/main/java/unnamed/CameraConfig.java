package unnamed;

public class CameraConfig {
    public static int plane;
    /** The data store's archive of sprites. */
    static Archive spriteArchive;

    /** Releases the shared sprite arrays (Varps) except the palette, which is read after it. */
    static void refresh(int junk) {
        Varps.offsetsX = null;
        ImageMetrics.offsetsY = null;
        Varps.widths = null;
        ImageInfo.heights = null;
        Varps.pixelData = null;
    }
}
