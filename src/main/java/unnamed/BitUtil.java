package unnamed;

public class BitUtil {
    /**
     * The same as SaveState.writeClampedTime: milliseconds as a short of hundredths of a second,
     * clamped to 0..65535.
     */
    static void writeDuration(ByteBuffer byteBuffer, long millis) {
        SaveState.writeClampedTime(byteBuffer, millis);
    }
}
