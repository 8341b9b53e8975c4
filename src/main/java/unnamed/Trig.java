package unnamed;

/** Sine and cosine in 16.16 fixed point, indexed by angle: Engine's tables of 2048 steps a turn. */
public class Trig {
    static final int[] SIN_TABLE = Engine.sine;
    static final int[] COS_TABLE = Engine.cosine;
}
