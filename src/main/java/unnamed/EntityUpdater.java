package unnamed;

/** The first half of a forced move. */
public class EntityUpdater {
    /**
     * Moves the actor toward the forced move's start point so that it gets there at moveStartCycle:
     * each call covers an equal share of what is left.
     */
    static void beginForcedMove(Actor2 actor, byte unused) {
        try {
            int remaining = actor.moveStartCycle * 2086297831 - client.cycle * -16093125;
            int x = actor.x * -1781569341;
            int y = actor.y * -1943021657;
            actor.x = (x + (actor.moveStartX - x) / remaining) * -1233877013;
            actor.y = (y + (actor.moveStartY - y) / remaining) * -1927061481;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "eu.bf(" + ')');
        }
    }
}
