package unnamed;

public class LocDefinition {
    /**
     * The ground height at a point (1/128 tile units), blended between the four corners of its tile;
     * where bit 2 of the level 1 setting is set the next plane up is used. Off the map it is 0.
     */
    public static int getTileHeight(int x, int y, int plane, int unused) {
        int tileX = x >> 7;
        int tileY = y >> 7;
        if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
            return 0;
        }
        if (plane < 3 && (Collision2.tileSettings[1][tileX][tileY] & 2) == 2) {
            ++plane;
        }
        int fx = x & 127;
        int fy = y & 127;
        int[][] heights = Collision2.tileHeights[plane];
        int south = heights[tileX][tileY] * (128 - fx) + heights[tileX + 1][tileY] * fx >> 7;
        int north = heights[tileX][tileY + 1] * (128 - fx) + heights[tileX + 1][tileY + 1] * fx >> 7;
        return south * (128 - fy) + north * fy >> 7;
    }
}
