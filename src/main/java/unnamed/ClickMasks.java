package unnamed;

public class ClickMasks {
    /** The targets a selection may be used on. Stand-in: the whole click mask. */
    static int getTargetMask(int mask, byte unused) {
        return mask;
    }
}
