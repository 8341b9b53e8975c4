package unnamed;

/** The shared sprite arrays' heights (see Varps). */
public class ImageInfo {
    static int[] heights;
}
