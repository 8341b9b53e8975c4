package unnamed;

public class OffsetUtil {
    /** The y of a tile of an 8x8 chunk after the chunk is turned clockwise rotation quarters. */
    static int mapOffsetY(int x, int y, int rotation, int unused) {
        rotation &= 3;
        return rotation == 0 ? y : rotation == 1 ? 7 - x : rotation == 2 ? 7 - y : x;
    }
}
