package unnamed;

/** An actor on the map; its position is in 1/128 tile units. */
public class Actor2 {
    int x;
    int y;
    /** How a player looks. */
    AvatarLook look;
    /**
     * A forced move goes to (moveStartX, moveStartY) by cycle moveStartCycle, then to (moveEndX,
     * moveEndY) by cycle moveEndCycle (CacheDefinition.updateEntityPosition).
     */
    int moveStartCycle;
    int moveEndCycle;
    int moveStartX;
    int moveStartY;
    int moveEndX;
    int moveEndY;
    /** The sequence the actor's movement plays and its frame; -1 while it stands. */
    int movementSequence = 84720145;
    int movementFrame = -1026911181;
    /** The sequence played while it walks. */
    int walkSequence;
    /** Tiles a side. */
    int size = 1 * 60370315;
    /** The path in tiles: [0] is the newest point; the pathLength oldest points are still to walk. */
    int[] pathX = new int[10];
    int[] pathY = new int[10];
    int pathLength;
    /** The heading, 0..2047, and where the last tick left the actor. */
    int orientation;
    int lastX;
    int lastY;

    /** Drops the points still to walk; the actor stays at pathX[0], pathY[0]. */
    void resetPath(int unused) {
        pathLength = 0;
    }
}
