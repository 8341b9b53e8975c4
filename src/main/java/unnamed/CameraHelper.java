package unnamed;

/**
 * The collision flags of one plane of the loaded map, 104 tiles a side. Bit 24 marks a tile whose
 * ground is not loaded; loading a chunk clears it.
 */
public class CameraHelper {
    int[][] tileFlags = new int[104][104];

    CameraHelper() {
        for (int[] column : this.tileFlags) {
            java.util.Arrays.fill(column, 1 << 24);
        }
    }

    /** Turns the actor to the direction of its last move, on the 2048-step circle (0 is +y). */
    static void updateFacing(Actor2 actor, int unused) {
        try {
            int dx = (actor.x - actor.lastX) * -1781569341;
            int dy = (actor.y - actor.lastY) * -1943021657;
            if (dx != 0 || dy != 0) {
                actor.orientation = (int) Math.round(Math.atan2(dx, dy) * 1024 / Math.PI) & 2047;
            }
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "ch.uf(" + ')');
        }
    }
}
