package unnamed;

public class Clock {
    /** The wall-clock time in milliseconds; the argument is opaque. */
    static long currentTimeMillis(int junk) {
        return System.currentTimeMillis();
    }
}
