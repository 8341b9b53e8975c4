/*
 * Reads and writes 32-bit integers through ByteBuffer for the ValueCodec interface. The readers
 * return the buffer's int as an Object. The boxed writers cast their argument to Integer and all
 * route through writeIntegerChecked. Failures on the checked paths are rethrown through
 * ClientTaskHandler.wrapException with a short label naming the method.
 */
package unnamed;

final class IntegerCodec implements ValueCodec {

    public static final int MAX_ENTRIES = 2000;
    public static final int DEFAULT_SIZE = 10;
    static int sharedCounter;

    void writeIntegerPlain(final Integer n, final ByteBuffer byteBuffer) {
        byteBuffer.writeInt(n, 909453356);
    }

    void writeIntegerFast(final Integer n, final ByteBuffer byteBuffer) {
        byteBuffer.writeInt(n, 51282600);
    }

    /**
     * The int argument is ignored. A RuntimeException from writeInt is rethrown under the label
     * od.ax().
     */
    void writeIntegerChecked(final Integer n, final ByteBuffer byteBuffer, final int unused) {
        try {
            byteBuffer.writeInt(n, -623704312);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "od.ax(" + ')');
        }
    }

    /**
     * Only this reader wraps failures, as od.ab(). readDirect, readRaw and readBoxed let
     * exceptions from readInt pass through unchanged.
     */
    @Override
    public Object read(final ByteBuffer byteBuffer, final int unused) {
        try {
            return byteBuffer.readInt(320245243);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "od.ab(" + ')');
        }
    }

    @Override
    public Object readDirect(final ByteBuffer byteBuffer) {
        return byteBuffer.readInt(209873148);
    }

    @Override
    public Object readRaw(final ByteBuffer byteBuffer) {
        return byteBuffer.readInt(1432510356);
    }

    @Override
    public Object readBoxed(final ByteBuffer byteBuffer) {
        return byteBuffer.readInt(1069951999);
    }

    /**
     * A non-Integer argument fails this cast before writeIntegerChecked's try is reached, so the
     * ClassCastException escapes unwrapped.
     */
    @Override
    public void writeBoxed(final Object o, final ByteBuffer byteBuffer) {
        final Integer n = (Integer) o;
        this.writeIntegerChecked(n, byteBuffer, 880392324);
    }

    @Override
    public void writeBoxedAlt(final Object o, final ByteBuffer byteBuffer) {
        final Integer n = (Integer) o;
        this.writeIntegerChecked(n, byteBuffer, 1651012684);
    }

    /**
     * The cast sits inside the try here, so a wrong argument type is wrapped too, under od.an().
     */
    @Override
    public void writeBoxedChecked(final Object o, final ByteBuffer byteBuffer, final int unused) {
        try {
            final Integer n = (Integer) o;
            this.writeIntegerChecked(n, byteBuffer, 799375790);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "od.an(" + ')');
        }
    }

}
