/*
 * Reads and writes strings through ByteBuffer for ValueCodec, in the same pattern as the number
 * codecs. Boxed writes cast to String and route through writeStringChecked, and the checked paths
 * wrap any RuntimeException with a label naming the method.
 */
package unnamed;

final class StringCodec implements ValueCodec {

    static final int MAX_LENGTH = 100;
    public static final int VERSION = 1;


    void writeStringPlain(final String s, final ByteBuffer byteBuffer) {
        byteBuffer.writeString(s, -9421973);
    }

    void writeStringFast(final String s, final ByteBuffer byteBuffer) {
        byteBuffer.writeString(s, 1797694029);
    }

    void writeStringSafe(final String s, final ByteBuffer byteBuffer) {
        byteBuffer.writeString(s, -356893005);
    }

    /**
     * The byte argument is ignored. Failures inside writeString are rethrown under op.ax().
     */
    void writeStringChecked(final String s, final ByteBuffer byteBuffer, final byte unused) {
        try {
            byteBuffer.writeString(s, 1749993787);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "op.ax(" + ')');
        }
    }

    /**
     * Only this reader wraps failures, as op.ab(); the other three let readString's exceptions
     * through.
     */
    @Override
    public Object read(final ByteBuffer byteBuffer, final int unused) {
        try {
            return byteBuffer.readString(-559386048);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "op.ab(" + ')');
        }
    }

    @Override
    public Object readDirect(final ByteBuffer byteBuffer) {
        return byteBuffer.readString(526518457);
    }

    @Override
    public Object readRaw(final ByteBuffer byteBuffer) {
        return byteBuffer.readString(-328987815);
    }

    @Override
    public Object readBoxed(final ByteBuffer byteBuffer) {
        return byteBuffer.readString(972295556);
    }

    /**
     * A non-String argument fails this cast before writeStringChecked's try is reached, so the
     * ClassCastException is not wrapped.
     */
    @Override
    public void writeBoxed(final Object o, final ByteBuffer byteBuffer) {
        final String s = (String) o;
        this.writeStringChecked(s, byteBuffer, (byte) 77);
    }

    @Override
    public void writeBoxedAlt(final Object o, final ByteBuffer byteBuffer) {
        final String s = (String) o;
        this.writeStringChecked(s, byteBuffer, (byte) 94);
    }

    /**
     * With the cast inside the try, a wrong argument type is wrapped under op.an().
     */
    @Override
    public void writeBoxedChecked(final Object o, final ByteBuffer byteBuffer, final int unused) {
        try {
            final String s = (String) o;
            this.writeStringChecked(s, byteBuffer, (byte) 115);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "op.an(" + ')');
        }
    }

}
