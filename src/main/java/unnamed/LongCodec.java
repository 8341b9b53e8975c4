/*
 * Reads and writes 64-bit longs through ByteBuffer for ValueCodec, in the same shape as the
 * integer codec. Boxed writes cast to Long and call writeLongChecked, and the checked paths wrap
 * any RuntimeException with a method label.
 */
package unnamed;

final class LongCodec implements ValueCodec {

    static int sharedCounter;

    /**
     * Unlike readLong, writeLong takes no second argument, so the plain, fast and checked writers
     * all emit the value the same way.
     */
    void writeLongPlain(final Long n, final ByteBuffer byteBuffer) {
        byteBuffer.writeLong(n);
    }

    void writeLongFast(final Long n, final ByteBuffer byteBuffer) {
        byteBuffer.writeLong(n);
    }

    void writeLongChecked(final Long n, final ByteBuffer byteBuffer, final int unused) {
        try {
            byteBuffer.writeLong(n);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "oq.ax(" + ')');
        }
    }

    /**
     * Wraps read failures as oq.ab(). The other three readers pass the buffer's exceptions
     * through.
     */
    @Override
    public Object read(final ByteBuffer byteBuffer, final int unused) {
        try {
            return byteBuffer.readLong(1400464862);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "oq.ab(" + ')');
        }
    }

    @Override
    public Object readDirect(final ByteBuffer byteBuffer) {
        return byteBuffer.readLong(1966979901);
    }

    @Override
    public Object readRaw(final ByteBuffer byteBuffer) {
        return byteBuffer.readLong(2147326033);
    }

    @Override
    public Object readBoxed(final ByteBuffer byteBuffer) {
        return byteBuffer.readLong(1753407341);
    }

    /**
     * The cast happens outside any try, so a wrong argument type surfaces as a bare
     * ClassCastException.
     */
    @Override
    public void writeBoxed(final Object o, final ByteBuffer byteBuffer) {
        final Long n = (Long) o;
        this.writeLongChecked(n, byteBuffer, 1631077546);
    }

    @Override
    public void writeBoxedAlt(final Object o, final ByteBuffer byteBuffer) {
        final Long n = (Long) o;
        this.writeLongChecked(n, byteBuffer, 2115905697);
    }

    /**
     * Casting inside the try means a wrong type is wrapped under oq.an() instead.
     */
    @Override
    public void writeBoxedChecked(final Object o, final ByteBuffer byteBuffer, final int unused) {
        try {
            final Long n = (Long) o;
            this.writeLongChecked(n, byteBuffer, 2086928721);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "oq.an(" + ')');
        }
    }

}
