package unnamed;

/** Transforms ByteEntity's data, id and range bounds; the trailing arguments are opaque. */
public interface DataCodec {
    byte[] transcodeBytes(byte[] data, int unused);

    int transcodeInt(int value, int unused);

    int transcodeByte(int value, byte unused);
}
