/*
 * Decodes a byte array into a sparse per-tile list, checked against the types in a TileGrid. One
 * cursor reads a flag byte per tile, and a second cursor reads from the value area the ints those
 * flags select. Each flagged tile is emitted with its values or a type-based default. Entries are
 * gathered in static 500-slot scratch arrays shared by all instances, then copied into
 * per-instance arrays of exact length before the constructor returns. The value cursor must end
 * exactly at the array's end, or a RuntimeException is thrown.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class TileDecoder {

    /**
     * Scratch space shared by every instance. More than 500 entries overflows it with
     * ArrayIndexOutOfBoundsException, and each flagged tile adds one or two entries.
     */
    static int[] tileIndexes = new int[500];
    static int[] tileValuesA = new int[500];
    static int[] tileValuesB = new int[500];
    static int[] tileValuesC = new int[500];
    TileGrid grid = null;
    int count = -1;
    /**
     * Set when any flagged tile has type 5.
     */
    boolean hasBridge;
    int[] indexes;
    int[] valuesA;
    int[] valuesB;
    int[] valuesC;

    TileDecoder(byte[] data, TileGrid grid) {
        this.hasBridge = false;
        this.grid = grid;
        ByteBuffer reader = new ByteBuffer(data);
        ByteBuffer valueReader = new ByteBuffer(data);
        reader.position = 1986996202;
        // groupCount is an unsigned byte, so at most 255 tiles are scanned, and grid.types must
        // have at least groupCount entries.
        int groupCount = reader.readUnsignedByte(R.string.abc_font_family_button_material);
        // The value reader starts right after the per-tile flag bytes.
        valueReader.position = (reader.position * 659177565 + groupCount) * -1153985547;
        int outCount = 0;
        int lastIndex = -1;
        for (int tile = 0; tile < groupCount; tile++) {
            int flags = reader.readUnsignedByte(R.string.abc_font_family_button_material);
            if (flags > 0) {
                // For a flagged tile of nonzero type, the loop below looks back no further than
                // the last emitted tile for the nearest type-0 tile and emits it first, with
                // zeros. Example: with lastIndex 2, tile 6, types[5]=1 and types[4]=0, tile 4 is
                // emitted and then tile 6. If no type-0 tile lies in 3..5, nothing extra is
                // emitted.
                if (this.grid.types[tile] != 0) {
                    int prev = tile - 1;
                    while (prev > lastIndex) {
                        if (this.grid.types[prev] == 0) {
                            tileIndexes[outCount] = prev;
                            tileValuesA[outCount] = 0;
                            tileValuesB[outCount] = 0;
                            tileValuesC[outCount] = 0;
                            outCount++;
                            break;
                        }
                        prev--;
                    }
                }
                tileIndexes[outCount] = tile;
                int defaultValue;
                // Type 3 tiles default their absent values to 128, and all other types to 0.
                if (this.grid.types[tile] == 3) {
                    defaultValue = 128;
                } else {
                    defaultValue = 0;
                }
                // Bits 1, 2 and 4 select A, B and C, which are read in that order from the value
                // cursor. Flags 5 reads A and C while B takes the default. Higher bits only make
                // the tile count as flagged.
                if ((flags & 1) != 0) {
                    tileValuesA[outCount] = valueReader.readInt(2037727837);
                } else {
                    tileValuesA[outCount] = defaultValue;
                }
                if ((flags & 2) != 0) {
                    tileValuesB[outCount] = valueReader.readInt(1347403261);
                } else {
                    tileValuesB[outCount] = defaultValue;
                }
                if ((flags & 4) != 0) {
                    tileValuesC[outCount] = valueReader.readInt(1105548400);
                } else {
                    tileValuesC[outCount] = defaultValue;
                }
                outCount++;
                if (this.grid.types[tile] == 5) {
                    this.hasBridge = true;
                }
                // Limits the next look-back, so a type-0 tile at or behind this index is never
                // emitted by a later tile.
                lastIndex = tile;
            }
        }
        // Throws if the value cursor stops short of the array's end, so unread trailing bytes are
        // rejected.
        if (valueReader.position * 659177565 != data.length) {
            throw new RuntimeException();
        }
        // Copies out of the shared scratch arrays into arrays sized exactly to outCount.
        this.count = outCount;
        this.indexes = new int[outCount];
        this.valuesA = new int[outCount];
        this.valuesB = new int[outCount];
        this.valuesC = new int[outCount];
        for (int index = 0; index < outCount; index++) {
            this.indexes[index] = tileIndexes[index];
            this.valuesA[index] = tileValuesA[index];
            this.valuesB[index] = tileValuesB[index];
            this.valuesC[index] = tileValuesC[index];
        }
    }
}
