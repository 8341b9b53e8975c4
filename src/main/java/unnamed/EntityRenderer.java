package unnamed;

/** The actor's movement sequence. */
public class EntityRenderer {
    /**
     * An actor that moved since the last call plays its walk sequence, one frame a call; one that
     * did not stands (-1). Then the position is kept for the next call.
     */
    static void updateSequence(Actor2 actor, int unused) {
        try {
            if (actor.x == actor.lastX && actor.y == actor.lastY) {
                actor.movementSequence = 84720145;
                actor.movementFrame = -1026911181;
            } else if (actor.movementSequence * 2077133071 != actor.walkSequence) {
                actor.movementSequence = actor.walkSequence * -84720145;
                actor.movementFrame = 0;
            } else {
                actor.movementFrame += 1026911181;
            }
            actor.lastX = actor.x;
            actor.lastY = actor.y;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "er.us(" + ')');
        }
    }
}
