package unnamed;

/**
 * The game's plainest timed node: when due it starts its sound again, every period samples,
 * repeats times in all, and then retires.
 */
public class SoundTimer extends TimedNode {
    SoundEffect effect;
    int period;
    int repeats;

    SoundTimer(SoundEffect effect, int period, int repeats) {
        this.effect = effect;
        this.period = period;
        this.repeats = repeats;
        this.delay = period;
    }

    int computeDelay(Mixer mixer) {
        this.effect.restart();
        return --this.repeats > 0 ? this.period : -1;
    }

    int computeOffset(Mixer mixer) {
        return 0;
    }

    void unlink() {
    }

    void advance() {
    }

    void detach() {
    }
}
