package unnamed;

public class BitUtil {
    /** The same as SaveState.writeClampedTime: milliseconds as a short of tenths, clamped to 0..65535. */
    static void writeDuration(ByteBuffer byteBuffer, long millis) {
        SaveState.writeClampedTime(byteBuffer, millis);
    }
}
