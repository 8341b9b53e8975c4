package unnamed;

/** Writes a boxed value to a ByteBuffer and reads it back; the int arguments are opaque. */
interface ValueCodec {
    Object read(ByteBuffer byteBuffer, int unused);

    Object readDirect(ByteBuffer byteBuffer);

    Object readRaw(ByteBuffer byteBuffer);

    Object readBoxed(ByteBuffer byteBuffer);

    void writeBoxed(Object o, ByteBuffer byteBuffer);

    void writeBoxedAlt(Object o, ByteBuffer byteBuffer);

    void writeBoxedChecked(Object o, ByteBuffer byteBuffer, int unused);
}
