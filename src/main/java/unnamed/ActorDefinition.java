package unnamed;

/**
 * An animation that poses a lit model. While it plays it can show another slot value in the
 * avatar's slot 5 (head) or slot 3 (weapon); -1 shows what is worn. Stand-in: the frame data that
 * poses the vertices is not part of this code, so a pose hands the model back as it is.
 */
public class ActorDefinition {
    /** Stored * -1665926637, read * 1333583899. */
    int headId = -1 * -1665926637;
    /** Stored * 1176441419, read * 923248483. */
    int weaponId = -1 * 1176441419;

    /** The model in the given frame of this animation. */
    Icon apply(Icon model, int frame, int unused) {
        return model;
    }

    /** The model in this animation's frame and the other animation's frame together. */
    Icon applyPair(Icon model, int frame, ActorDefinition other, int otherFrame, int unused) {
        return other.apply(apply(model, frame, unused), otherFrame, unused);
    }
}
