package unnamed;

public class MapObjectData {
    /** Releases the shared palette, the last of the shared sprite arrays in use. */
    static void clear(int junk) {
        Varps.palette = null;
    }
}
