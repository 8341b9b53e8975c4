/*
 * Mixes one envelope-shaped sound into the mixer's sample blocks and keeps the played position in
 * offset. writeBlock adds samples and writeSilence skips them; both advance offset and the
 * envelope together and stop at length. The other block and skip hooks forward to these two.
 * restart rewinds both, so the sound can be played again.
 */
package unnamed;

/**
 * The game's plainest sound source: length samples that follow its envelope (0..65535 around the
 * middle), played once from offset. It has no sources of its own.
 */
public class SoundEffect extends SampleWriter {
    Envelope envelope;
    int length;

    SoundEffect(Envelope envelope, int length) {
        this.envelope = envelope;
        this.length = length;
        // Rewinds before the first block so that offset and the envelope start together.
        this.restart();
    }

    /** Plays the sound again from its first sample. */
    void restart() {
        this.offset = 0;
        this.envelope.reset();
    }

    protected void writeBlock(int[] buffer, int start, int count) {
        // offset carries over between calls: with length 2205 and blocks of 441, the fifth block
        // ends the sound and later calls write nothing.
        for (int end = start + count; start < end && this.offset < this.length; ++this.offset) {
            // Adds rather than overwrites, so other sources already in the buffer are kept;
            // subtracting 32768 centres the value on zero.
            buffer[start++] += this.envelope.nextValue(this.length) - 32768;
        }
    }

    protected void writeSilence(int count) {
        for (; count > 0 && this.offset < this.length; --count, ++this.offset) {
            // The envelope still steps here, so it stays in line with offset.
            this.envelope.nextValue(this.length);
        }
    }

    protected void fastForward(int length) { this.writeSilence(length); }
    protected void skipAhead(int length) { this.writeSilence(length); }
    protected void advanceBy(int length) { this.writeSilence(length); }
    protected void discardSamples(int length) { this.writeSilence(length); }
    protected void mixBlock(int[] buffer, int start, int count) { this.writeBlock(buffer, start, count); }
    protected void fillBlock(int[] buffer, int start, int count) { this.writeBlock(buffer, start, count); }
    protected void processBlock(int[] buffer, int start, int count) { this.writeBlock(buffer, start, count); }
    protected void renderBlock(int[] buffer, int start, int count) { this.writeBlock(buffer, start, count); }
    protected SampleWriter firstSource() { return null; }
    protected SampleWriter headSource() { return null; }
    protected SampleWriter leadSource() { return null; }
    protected SampleWriter followingSource() { return null; }
    protected SampleWriter nextSource() { return null; }
    protected SampleWriter successorSource() { return null; }
    protected SampleWriter laterSource() { return null; }
    protected SampleWriter subsequentSource() { return null; }
    protected int estimateSize() { return 0; }
    protected int estimateLength() { return 0; }
}
