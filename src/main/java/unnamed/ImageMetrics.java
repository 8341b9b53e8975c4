package unnamed;

/** The shared sprite arrays' y offsets (see Varps). */
public class ImageMetrics {
    static int[] offsetsY;
}
