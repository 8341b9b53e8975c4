package unnamed;

/**
 * The bit reader shared by the Vorbis setup and audio packets, and the codebooks that the setup
 * declares. Vorbis packs its fields from the least significant bit of each byte up.
 */
public class CodebookTable {
    static Codebook[] entries;
    static byte[] data;
    static int bytePosition;
    static int bitPosition;

    /** Starts reading bits at offset of data. */
    static void setData(byte[] data, int offset) {
        CodebookTable.data = data;
        bytePosition = offset;
        bitPosition = 0;
    }

    static int readBit() {
        int bit = data[bytePosition] >> bitPosition & 1;
        if (++bitPosition == 8) {
            bitPosition = 0;
            ++bytePosition;
        }

        return bit;
    }

    /** The first bit read is the lowest bit of the result. */
    static int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; ++i) {
            value |= readBit() << i;
        }

        return value;
    }
}
