/*
 * Declares a schedulable list node with a sample delay, which Mixer keeps ordered and refreshes
 * through computeDelay.
 */
package unnamed;

public abstract class TimedNode extends BaseDefinition {
    int delay;

    abstract int computeOffset(Mixer mixer);

    abstract void unlink();

    abstract void advance();

    abstract int computeDelay(Mixer mixer);

    abstract void detach();

    TimedNode() {
    }
}
