package unnamed;

/** Walking along a path. */
public class EntityMover {
    /**
     * Moves the actor up to 4 units on each axis toward the middle of its oldest path point still to
     * walk, and drops that point once reached. An actor with no point left stands.
     */
    static void stepAlongPath(Actor2 actor, int unused) {
        try {
            if (actor.pathLength == 0) {
                return;
            }
            int half = actor.size * 938545699 * 64;
            int targetX = actor.pathX[actor.pathLength - 1] * 128 + half;
            int targetY = actor.pathY[actor.pathLength - 1] * 128 + half;
            int x = actor.x * -1781569341;
            int y = actor.y * -1943021657;
            x += Math.max(-4, Math.min(4, targetX - x));
            y += Math.max(-4, Math.min(4, targetY - y));
            actor.x = x * -1233877013;
            actor.y = y * -1927061481;
            if (x == targetX && y == targetY) {
                --actor.pathLength;
            }
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "em.sp(" + ')');
        }
    }

    /** A component's click mask: its packed flag word (option bits 23 to 27, grid switches 28 to 31). */
    static int getClickMask(CacheDefinition widget, byte unused) {
        return widget.packedFlags * 1397590861;
    }

    /** Whether the pointer takes part in the interface pass. Stand-in: on a touch screen it always does. */
    static boolean isEnabled(int unused) {
        return true;
    }
}
