package unnamed;

/** Sine and cosine of the 2048 steps of a turn, in 16.16 fixed point. */
public class Engine {
    public static final int[] sine = new int[2048];
    public static final int[] cosine = new int[2048];

    static {
        for (int i = 0; i < 2048; i++) {
            sine[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
            cosine[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
        }
    }
}
