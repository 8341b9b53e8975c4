package unnamed;

/** The transform type of each group a TileDecoder frame refers to (0, 3 and 5 are read there). */
public class TileGrid {
    int[] types;
}
