package unnamed;

public class DropRules {
    /** A component takes drops when bit 28 of its click mask (a grid's first switch) is set. */
    static boolean isDropTarget(int mask, int unused) {
        return (mask & 1 << 28) != 0;
    }
}
