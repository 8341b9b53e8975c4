/*
 * Checks the game's audio parts using hand-built bytes and bitstreams: envelopes that step a value
 * over time, a tone filter bank and its coefficients, music tracks converted to standard MIDI data
 * with per-program note maps, a mixer that sums sources and fires timers at set samples, and
 * Vorbis residue decoding. Several checks read static state, such as CodebookTable's stream
 * position and ToneFilterBank's coefficient arrays, right after the call that writes it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

public class AudioTest {
    static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; ++i) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    /** Packs (value, bit count) pairs from the lowest bit up, as Vorbis does. */
    static byte[] bits(int[]... parts) {
        // The buffer is a fixed 128 bytes, so all parts together must fit in 1024 bits or a write
        // goes out of bounds.
        byte[] data = new byte[128];
        int at = 0;
        for (int[] pairs : parts) {
            for (int i = 0; i < pairs.length; i += 2) {
                for (int b = 0; b < pairs[i + 1]; ++b, ++at) {
                    // at >> 3 is the byte and at & 7 the bit within it. Bit b of the value goes to
                    // the next free bit, so bits(new int[] {5, 3}) sets the low three bits of byte
                    // 0 to 1, 0, 1, giving 5.
                    data[at >> 3] |= (pairs[i] >>> b & 1) << (at & 7);
                }
            }
        }
        return data;
    }

    static int[] steps(Envelope envelope, int max, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; ++i) {
            values[i] = envelope.nextValue(max);
        }
        return values;
    }

    /** A sound effect of length samples at a constant level, as the game makes one. */
    static SoundEffect effect(int level, int length) {
        Envelope flat = new Envelope();
        // Read as a count of 2 and two (time, value) pairs of 16-bit words, (0, level) and (65535,
        // level), so the level holds for the whole effect. The mixer test shows 32768 + 100
        // sounding as 100.
        flat.loadPoints(new ByteBuffer(bytes(2, 0, 0, level >> 8, level, 255, 255, level >> 8, level)));
        return new SoundEffect(flat, length);
    }

    @Test
    public void envelopeRampDecodeRewindAndSteps() {
        Envelope ramp = new Envelope();
        ramp.reset();
        // A reset envelope with no points loaded rises from 0 to 65535 in equal steps of 21845,
        // then holds at the top.
        assertArrayEquals(new int[] {0, 21845, 43690, 65535, 65535}, steps(ramp, 4, 5));

        Envelope envelope = new Envelope();
        // Read as segmentStart 2, the 4-byte ints 10 and 20, a count of 3, then (time, value)
        // pairs of 16-bit words: (0, 0), (32768, 100) and (65535, 100).
        envelope.loadSegmentB(new ByteBuffer(bytes(2, 0, 0, 0, 10, 0, 0, 0, 20,
            3, 0, 0, 0, 0, 128, 0, 0, 100, 255, 255, 0, 100)));
        assertEquals(2, envelope.segmentStart);
        assertEquals(10, envelope.startValue);
        assertEquals(20, envelope.endValue);
        assertArrayEquals(new int[] {0, 32768, 65535}, envelope.times);
        envelope.reset();
        int[] values = steps(envelope, 1000, 1001);
        // 0 to 100 over the first 500 steps, slope (100 << 15) / 500, then the last value holds.
        assertEquals(0, values[0]);
        // Step 250 gives 250 * 6553 = 1638250, shifted right 15 to 49; the truncated slope keeps
        // it below the exact 50.
        assertEquals(250 * 6553 >> 15, values[250]);
        assertEquals(100, values[500]);
        assertEquals(100, values[1000]);
        envelope.reset3();
        assertArrayEquals(values, steps(envelope, 1000, 1001));
    }

    @Test
    public void filterParametersCoefficientsAndPoles() {
        ToneFilterBank filter = new ToneFilterBank();
        Envelope envelope = new Envelope();
        // Two pole pairs in filter 0 and one in filter 1, level 0 to 32768, only filter 0's first
        // pair changes, then the envelope's points.
        filter.readParameters(new ByteBuffer(bytes(0x21, 0, 0, 128, 0, 0x01, 0x20, 0, 128, 0, 0x40, 0, 0x40, 0,
            0x10, 0, 0x20, 0, 0x30, 0, 0x80, 0, 2, 0, 0, 0, 0, 255, 255, 255, 255)), envelope);
        assertEquals(0x3000, filter.pitchTable[0][1][0]);
        assertEquals(0x4000, filter.magnitudeTable[0][1][1]);
        assertEquals(2, envelope.pointCount);

        assertEquals(0.99684F, filter.gainFromDb(0, 0, 0.5F), 1e-5F);
        assertEquals(0.018637F, ToneFilterBank.pitchToOmega(1.0F), 1e-6F);
        // 8192 to 12288 at mix 0.5 is 10240, 1.25 octaves up.
        assertEquals(ToneFilterBank.pitchToOmega(1.25F), filter.interpolatedOmegaAlt(0, 0, 0.5F), 1e-7F);

        float[][] pairs = new float[2][];
        for (int pole = 0; pole < 2; ++pole) {
            float r = filter.gainFromDbCopy(0, pole, 0.5F);
            pairs[pole] = new float[] {-2 * r * (float) Math.cos(filter.interpolatedOmega(0, pole, 0.5F)), r * r};
        }
        // computeCoefficientsAlt returns the filter order, and two pole pairs give 4.
        assertEquals(4, filter.computeCoefficientsAlt(0, 0.5F));
        float gain = (float) Math.pow(10, -50 / 20.0);
        // Multiplying 1 + a z^-1 + b z^-2 by 1 + c z^-1 + d z^-2 gives a + c, b + ac + d, ad + bc
        // and bd after the leading 1. Each is then scaled by 10^(-50 / 20), about 0.003162.
        float[] product = {pairs[0][0] + pairs[1][0], pairs[0][1] + pairs[0][0] * pairs[1][0] + pairs[1][1],
            pairs[0][0] * pairs[1][1] + pairs[0][1] * pairs[1][0], pairs[0][1] * pairs[1][1]};
        for (int i = 0; i < 4; ++i) {
            assertEquals(product[i] * gain, ToneFilterBank.coefficients[0][i], 1e-6F);
            // The fixed-point copy is the float times 65536, truncated toward zero by the int
            // cast.
            assertEquals((int) (ToneFilterBank.coefficients[0][i] * 65536), ToneFilterBank.coefficientsFixed[0][i]);
        }
        assertEquals(2, filter.computeCoefficients(1, 0.5F));

        // A zero count byte reads nothing more: no pairs, and gain 1.
        filter.readParametersAlt(new ByteBuffer(bytes(0)), envelope);
        assertEquals(0, filter.computeCoefficientsCopy(0, 0.5F));
        assertEquals(65536, ToneFilterBank.gainFixed);
    }

    @Test
    public void musicTrackLoadsConvertsAndMapsItsNotes() throws Exception {
        Archive music = new Archive(6);
        assertNull(MidiTrack.loadSoundEffect(music, 1, 0));
        MidiTrack track = MidiTrack.loadMusic(music, 0, 0);
        Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(track.midiData));
        assertEquals(96, sequence.getResolution());
        assertEquals(1, sequence.getTracks().length);
        List<String> events = new ArrayList<>();
        for (int i = 0; i < sequence.getTracks()[0].size(); ++i) {
            MidiEvent event = sequence.getTracks()[0].get(i);
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) event.getMessage();
                events.add(event.getTick() + ":" + m.getCommand() + "," + m.getChannel() + "," + m.getData1() + ","
                    + m.getData2());
            } else {
                MetaMessage m = (MetaMessage) event.getMessage();
                events.add(event.getTick() + ":meta" + m.getType() + "," + m.getData().length);
            }
        }
        // Expected events: a tempo meta (type 81, 3 bytes), program change 192 to program 5,
        // controller 7 set to 100, note-ons 144 for 60 at tick 0 and 64 at tick 48, note-offs 128
        // at tick 96, and end of track (type 47) at tick 192.
        assertEquals(List.of("0:meta81,3", "0:192,0,5,0", "0:176,0,7,100", "0:144,0,60,100", "48:144,0,64,100",
            "96:128,0,60,64", "96:128,0,64,64", "192:meta47,0"), events);

        track.buildNoteMap();
        // The note map is keyed by program (5 here) and flags only the notes the track plays: 60
        // and 64, not 62.
        InstrumentNotes notes = (InstrumentNotes) track.instrumentCache.get(5);
        assertEquals(1, notes.noteFlags[60]);
        assertEquals(1, notes.noteFlags[64]);
        assertEquals(0, notes.noteFlags[62]);
        track.resetCache();
        assertNull(track.instrumentCache);
    }

    @Test
    public void conversionWritesAStatusByteOnlyWhenTheEventChanges() throws Exception {
        MidiTrack track = MidiTrack.loadMusic(new Archive(6), 0, 0);
        // The second note on and note off run on the status before them.
        assertArrayEquals(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 32,
            0, 255, 81, 3, 7, 0xA1, 0x20, 0, 0xC0, 5, 0, 0xB0, 7, 100, 0, 0x90, 60, 100, 48, 64, 100,
            48, 0x80, 60, 64, 0, 64, 64, 96, 255, 47, 0), track.midiData);
        // A tempo change followed directly by the end: the end, a meta event, keeps its 255.
        byte[] tempoThenEnd = new MidiTrack(new ByteBuffer(bytes(23, 7, 0, 10, 7, 0xA1, 0x20, 1, 0, 96))).midiData;
        Track read = MidiSystem.getSequence(new ByteArrayInputStream(tempoThenEnd)).getTracks()[0];
        // Only the two meta events come back, and the end keeps its own delta, landing at tick 10.
        assertEquals(2, read.size());
        assertEquals(81, ((MetaMessage) read.get(0).getMessage()).getType());
        assertEquals(0, read.get(0).getTick());
        assertEquals(47, ((MetaMessage) read.get(1).getMessage()).getType());
        assertEquals(10, read.get(1).getTick());
    }

    @Test
    public void everyNoteMapCopyMapsChannelNineApart() {
        // Two tracks: tempo alone, then a program change on channel 0 ^ 9 and a note; channel 9's
        // programs are keyed from 128.
        byte[] packed = bytes(23, 7, 0x96, 0, 1, 7, 0, 0, 0, 0, 10, 0, 36, 0, 100, 64, 0, 7, 0xA1, 0x20, 2, 0, 96);
        MidiTrack track = new MidiTrack(new ByteBuffer(packed));
        track.buildNoteMap();
        // Channel 9's program 0 is keyed at 128, and its note 36 is flagged; the copy and alt
        // builders, each run after clearCache, must flag the same.
        assertEquals(1, ((InstrumentNotes) track.instrumentCache.get(128)).noteFlags[36]);
        track.clearCache();
        track.buildNoteMapCopy();
        assertEquals(1, ((InstrumentNotes) track.instrumentCache.get(128)).noteFlags[36]);
        track.clearCache();
        track.buildNoteMapAlt();
        assertEquals(1, ((InstrumentNotes) track.instrumentCache.get(128)).noteFlags[36]);
    }

    @Test
    public void mixerMixesSkipsAndDropsSources() {
        Mixer mixer = new Mixer();
        SoundEffect a = effect(32768 + 100, 8);
        SoundEffect b = effect(32768 + 10, 4);
        // a goes in at the head and b at the tail. a adds 100 per sample for 8 samples, b adds 10
        // per sample for 4.
        mixer.enqueueHead(a);
        mixer.enqueueTail(b);
        int[] block = new int[10];
        // Six samples are mixed from index 1: both sources for four samples, giving 110, then a
        // alone for two. Indices 0 and 7 to 9 stay 0.
        mixer.mixBlock(block, 1, 6);
        assertArrayEquals(new int[] {0, 110, 110, 110, 110, 100, 100, 0, 0, 0}, block);
        // a has played 6 samples, and skipping one moves it to 7 without writing. After
        // dropSecond(a), b is the only source left.
        mixer.skipAhead(1);
        mixer.dropSecond(a);
        assertEquals(7, a.offset);
        assertSame(b, mixer.firstSource());
        assertNull(mixer.nextSource());
    }

    @Test
    public void timedNodesFireAtTheirSampleThenRetire() {
        Mixer mixer = new Mixer();
        SoundEffect effect = effect(32768 + 1, 10);
        mixer.enqueueFront(effect);
        SoundTimer timer = new SoundTimer(effect, 15, 2);
        mixer.insertOrdered(mixer.timedNodes.sentinel.next, timer);
        int[] block = new int[40];
        // A block that ends on the event lets it fire within the block.
        mixer.fillBlock(block, 0, 15);
        assertEquals(0, effect.offset);
        mixer.renderBlock(block, 15, 25);
        // Each run of 15 samples holds the effect's 10 samples of 1 and 5 of silence; the effect
        // restarts at 15 and 30. After that the timer list is empty and nextEventSample is -1.
        for (int i = 0; i < 40; ++i) {
            assertEquals("sample " + i, i % 15 < 10 ? 1 : 0, block[i]);
        }
        assertNull(mixer.timedNodes.first());
        assertEquals(-1, mixer.nextEventSample);
    }

    @Test
    public void aRescheduledNodeGoesBeforeTheLaterOnes() {
        Mixer mixer = new Mixer();
        SoundEffect effect = effect(32768, 1);
        SoundTimer first = new SoundTimer(effect, 10, 5);
        SoundTimer second = new SoundTimer(effect, 25, 5);
        mixer.insertByTime(mixer.timedNodes.sentinel.next, second);
        mixer.insertSorted(mixer.timedNodes.sentinel.next, first);
        mixer.discardSamples(12);
        // first fired at 10 and is due again at 20, second at 25, both counted from sample 10.
        assertSame(first, mixer.timedNodes.first());
        assertSame(second, mixer.timedNodes.next());
        assertEquals(10, mixer.nextEventSample);
        assertEquals(15, second.delay);
    }

    @Test
    public void aDisabledSourceSkipsInsteadOfWriting() {
        SoundEffect effect = effect(32768 + 5, 6);
        int[] block = new int[3];
        // Two samples of level 5 are written. Once disabled, the next call writes nothing, yet the
        // offset still moves on to 3.
        effect.writeSamples(block, 0, 2);
        effect.enabled = false;
        effect.writeSamplesAlt(block, 2, 1);
        assertArrayEquals(new int[] {5, 5, 0}, block);
        assertEquals(3, effect.offset);
    }

    @Test
    public void residueSetupAndOneVectorInBothLayouts() {
        // Book 0 gives two class numbers a codeword (4 entries of length 2); book 1 gives the
        // vectors (1,2) and (3,4). The residue: 0..14 in partitions of 4, 2 classes, class 1 uses
        // book 1 in pass 0.
        int[] classBook = {0x564342, 24, 2, 16, 4, 24, 0, 1, 0, 1, 1, 5, 1, 5, 1, 5, 1, 5, 0, 4};
        int[] vectorBook = {0x564342, 24, 2, 16, 2, 24, 0, 1, 0, 1, 0, 5, 0, 5, 2, 4, 0, 32, 788 << 21 | 1, 32,
            2, 4, 0, 1, 1, 3, 2, 3, 3, 3, 4, 3};
        int[] setup = {0, 24, 14, 24, 3, 24, 1, 6, 0, 8, 0, 3, 0, 1, 1, 3, 0, 1, 1, 8};
        // Classes 1,0 (codeword 10), vectors 0 and 1, then classes 1,(1) (codeword 11), vectors 1 and 0.
        int[] packet = {1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1};
        // The stream holds the two books, then a 16-bit 0 with the setup, a 16-bit 1 with the
        // setup again, then the packet once for each decode.
        CodebookTable.setData(bits(classBook, vectorBook, new int[] {0, 16}, setup, new int[] {1, 16}, setup,
            packet, packet), 0);
        // The Codebook and VorbisResidue constructors read the stream in order, so these
        // statements must follow the layout of the bits.
        CodebookTable.entries = new Codebook[] {new Codebook(), new Codebook()};
        VorbisResidue interleaved = new VorbisResidue();
        VorbisResidue sequential = new VorbisResidue();
        assertEquals(4, interleaved.partitionSize);
        assertEquals(2, interleaved.classCount);
        // Sixteen entries, eight passes per class: only entry 8, class 1 in pass 0, names a book,
        // and -1 marks the rest.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1},
            interleaved.classBook);

        float[] out = new float[16];
        // Filling with 9 shows that the decoder clears the range: places no vector reaches end up
        // as 0.
        java.util.Arrays.fill(out, 9);
        interleaved.decodeResidue0(out, 16, false);
        // The interleaved layout spreads each two-value vector at a stride of two within its
        // partition: (1, 2) lands at 0 and 2, and (3, 4) at 1 and 3.
        assertArrayEquals(new float[] {1, 3, 2, 4, 0, 0, 0, 0, 3, 1, 4, 2, 0, 0, 0, 0}, out, 0);
        sequential.decodeResidue2(out, 16, false);
        assertArrayEquals(new float[] {1, 2, 3, 4, 0, 0, 0, 0, 3, 4, 1, 2, 0, 0, 0, 0}, out, 0);
        int read = CodebookTable.bytePosition * 8 + CodebookTable.bitPosition;
        // With the last argument true, nothing is read and the output is all zero; the unchanged
        // bit position confirms that no bits were read.
        sequential.decodeResidue1(out, 16, true);
        assertArrayEquals(new float[16], out, 0);
        assertEquals(read, CodebookTable.bytePosition * 8 + CodebookTable.bitPosition);
    }
}
