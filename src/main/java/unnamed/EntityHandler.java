package unnamed;

/** The second half of a forced move. */
public class EntityHandler {
    /** Moves the actor toward the forced move's end point so that it gets there at moveEndCycle. */
    static void continueForcedMove(Actor2 actor, int unused) {
        try {
            int remaining = actor.moveEndCycle * -1808365941 - client.cycle * -16093125 + 1;
            int x = actor.x * -1781569341;
            int y = actor.y * -1943021657;
            actor.x = (x + (actor.moveEndX - x) / remaining) * -1233877013;
            actor.y = (y + (actor.moveEndY - y) / remaining) * -1927061481;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "eh.cf(" + ')');
        }
    }
}
