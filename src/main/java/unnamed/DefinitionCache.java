package unnamed;

public class DefinitionCache {
    /** The x of a tile of an 8x8 chunk after the chunk is turned clockwise rotation quarters. */
    static int mapOffsetX(int x, int y, int rotation, int unused) {
        rotation &= 3;
        return rotation == 0 ? x : rotation == 1 ? y : rotation == 2 ? 7 - x : 7 - y;
    }
}
