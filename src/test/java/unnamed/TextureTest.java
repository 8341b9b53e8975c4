/*
 * Tests InstrumentTone, which fills a square sample table from one or more palette sprites in an
 * archive, tints and brightens it, and scrolls it with shiftSamplesPhase according to its mode and
 * step. The helpers build sprites in the decoder's byte layout and archives that serve them by
 * group id. They also build identity tables whose entries equal their own index, so a shifted
 * entry shows where it came from. Pixmap untrimming and palette adjustment are tested alongside.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.BiConsumer;
import org.junit.Test;

public class TextureTest {
    /** A palette sprite in SpriteLoader.decode's layout. */
    static byte[] sprite(int canvas, int offset, int size, int[] palette, byte[] pixels) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Canvas size, offset and trimmed size go out as big-endian shorts, each as an equal pair.
        for (int v : new int[] {canvas, canvas, offset, offset, size, size}) out.writeShort(v);
        out.writeByte(palette.length);
        // Each palette colour takes three bytes: red, then green and blue together as one short.
        for (int c : palette) { out.writeByte(c >> 16); out.writeShort(c); }
        out.write(pixels);
        return bytes.toByteArray();
    }

    /** An archive holding the given sprites as groups 0, 1, ... */
    static Archive sprites(byte[]... files) {
        return new Archive(-1) {
            @Override
            public byte[] getEntry(int id, int junk) {
                // Ids past the given files return null, so sprites() with no argument has no
                // sprite 0.
                return id < files.length ? files[id] : null;
            }
        };
    }

    /** A one-sprite texture (sprite 0, no tint) with the given mode and step. */
    static InstrumentTone tone(int mode, int step) {
        // The mode and step are the last two of the twelve definition bytes.
        return new InstrumentTone(new ByteBuffer(new byte[] {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, (byte) mode, (byte) step}));
    }

    static int[] identity() {
        int[] table = new int[16384];
        // 128 * 128 = 16384 entries, each equal to its index, so after a shift samples[i] names
        // the cell it came from.
        for (int i = 0; i < table.length; ++i) table[i] = i;
        return table;
    }

    @Test
    public void texturesDecodeBuildTheirTableAndAnimate() {
        // As the game: texture 0 is sprite 0 (grey filling its 64x64 canvas) tinted by 0x03FF8040, rows
        // mode 3 step 1; texture 1 is sprites 0 then 1 (blue), in-row mode 2 step 2.
        Archive definitions = new Archive(9);
        InstrumentTone rows = new InstrumentTone(new ByteBuffer(definitions.getFile(0, 0, (byte) 0)));
        InstrumentTone inRow = new InstrumentTone(new ByteBuffer(definitions.getFile(0, 1, (byte) 0)));
        // fillSamples returns true when the sprites are found and the table is filled.
        assertTrue(rows.fillSamples(1.0, 128, new Archive(11)));
        assertTrue(inRow.fillSamples(1.0, 128, new Archive(11)));
        // grey 0x808080 tinted: red 0xFF*0x80>>8, green 0x80*0x80>>8, blue 0x40*0x80>>8; 64 -> 128
        // doubles each pixel, and the last sprite drawn wins
        for (int at : new int[] {0, 16383}) {
            assertEquals(0xFF7F4020, rows.samples[at]);
            assertEquals(0x3060C0, inRow.samples[at]);
        }
        // Marking the textures dirty makes the next shift move the table itself, not only the
        // phase.
        rows.dirty = inRow.dirty = true;
        rows.shiftSamplesPhase(1);
        inRow.shiftSamplesPhase(1);
        assertEquals(1, rows.phaseX);
        // Mode 3 step 1 moves phaseX by 1. Mode 2 step 2 leaves phaseY at 126, which is -2 modulo
        // 128.
        assertEquals(126, inRow.phaseY);
        // The shift clears dirty.
        assertFalse(rows.dirty);
        // not dirty: only the phase moves
        int[] table = rows.samples;
        rows.shiftSamplesPhase(1);
        assertSame(table, rows.samples);
        assertEquals(2, rows.phaseX);
    }

    @Test
    public void shiftsWrapTheTableAndEachRow() {
        InstrumentTone up = tone(1, 1);
        up.samples = identity();
        up.dirty = true;
        up.shiftSamplesPhase(1);
        // Mode 1 step 1 moves every row down one and wraps around. Row 0 now holds old row 127,
        // whose first index is 127 * 128 = 16256.
        assertEquals(16256, up.samples[0]);
        InstrumentTone right = tone(4, 3);
        right.samples = identity();
        right.dirty = true;
        right.shiftSamplesPhase(1);
        // Mode 4 step 3 moves each row left by 3 within itself. Column 127 takes column 2 of the
        // same row: 2 in row 0, and 127 * 128 + 2 = 16258 in row 127.
        assertEquals(2, right.samples[127]);
        assertEquals(16258, right.samples[16383]);
    }

    @Test
    public void everyShiftCopyMovesAsShiftSamplesPhase() {
        BiConsumer<InstrumentTone, Integer>[] copies = new BiConsumer[] {(BiConsumer<InstrumentTone, Integer>) InstrumentTone::shiftSamplesPhaseB,
            (BiConsumer<InstrumentTone, Integer>) InstrumentTone::shiftSamplesPhaseC, (BiConsumer<InstrumentTone, Integer>) InstrumentTone::shiftSamplesPhaseD,
            (BiConsumer<InstrumentTone, Integer>) InstrumentTone::shiftSamplesPhaseE};
        // For each mode 1 to 4 with step 5 and 3 ticks, shiftSamplesPhase gives the reference
        // table that every copy must match.
        for (int mode = 1; mode <= 4; ++mode) {
            InstrumentTone twin = tone(mode, 5);
            twin.samples = identity();
            twin.dirty = true;
            twin.shiftSamplesPhase(3);
            for (BiConsumer<InstrumentTone, Integer> copy : copies) {
                InstrumentTone tone = tone(mode, 5);
                tone.samples = identity();
                tone.dirty = true;
                copy.accept(tone, 3);
                assertArrayEquals(twin.samples, tone.samples);
                assertEquals(twin.phaseX + twin.phaseY, tone.phaseX + tone.phaseY);
            }
        }
    }

    @Test
    public void tableSizesAndTheScaledCopy() throws IOException {
        byte[] pixels = new byte[128 * 128];
        for (int i = 0; i < pixels.length; ++i) pixels[i] = (byte) (i % 3);
        // Pixel i holds palette index i % 3, so the full sprite's pixel (x, y) has index (x +
        // 128y) % 3.
        Archive big = sprites(sprite(128, 0, 128, new int[] {0, 0x424242, 0x102030}, pixels));
        // the copy against its twin: equal sizes, 128 -> 64, and texture 0 tinting 64 -> 128 and
        // (grey 0x424242 among other colours) 128 -> 64
        byte[] tinted = new Archive(9).getFile(0, 0, (byte) 0);
        // Each case pairs two equal textures with an archive and a table size. fillSamplesScaled
        // must then fill exactly the table fillSamples does.
        Object[][] cases = {{tone(0, 0), tone(0, 0), big, 64}, {tone(0, 0), tone(0, 0), big, 128},
            {new InstrumentTone(new ByteBuffer(tinted)), new InstrumentTone(new ByteBuffer(tinted)), new Archive(11), 128},
            {new InstrumentTone(new ByteBuffer(tinted)), new InstrumentTone(new ByteBuffer(tinted)), big, 64}};
        for (Object[] c : cases) {
            assertTrue(((InstrumentTone) c[0]).fillSamples(0.8, (Integer) c[3], (Archive) c[2]));
            assertTrue(((InstrumentTone) c[1]).fillSamplesScaled(0.8, (Integer) c[3], (Archive) c[2]));
            assertArrayEquals(((InstrumentTone) c[0]).samples, ((InstrumentTone) c[1]).samples);
        }
        // 128 -> 64 keeps every other pixel of every other row: (3, 1) reads 2*3 + 256*1 = 262
        InstrumentTone small = tone(0, 0);
        small.fillSamples(1.0, 64, big);
        // Row 1, column 3 of the 64-wide table is index 64 + 3. Since 262 % 3 = 1, it holds
        // 0x424242.
        assertEquals(new int[] {0, 0x424242, 0x102030}[262 % 3], small.samples[64 + 3]);
        try {
            // A table size of 32 is rejected with a RuntimeException.
            tone(0, 0).fillSamples(1.0, 32, big);
            fail();
        } catch (RuntimeException expected) {
        }
        // With no sprite 0 in the archive, fillSamples returns false.
        assertFalse(tone(0, 0).fillSamples(1.0, 64, sprites()));
    }

    @Test
    public void brightnessIsAPowerOfEachChannel() {
        // Each channel is raised to the given power as a fraction of full scale, and the top byte
        // passes through. 0x80 is about half, so power 0.5 gives 0xB5. Power 1.0 leaves a colour
        // unchanged.
        assertEquals(0xFFB5B5B5, SoundMath.adjustBrightness(0xFF808080, 0.5));
        assertEquals(0x123456, SoundMath.adjustBrightness(0x123456, 1.0));
        // Power 2.0 squares one half into a quarter: 0x40.
        assertEquals(0x404040, SoundMath.adjustBrightness(0x808080, 2.0));
    }

    @Test
    public void pixmapUntrimsAndEveryBrightnessCopyClamps() throws IOException {
        // a 4x4 trim at 30,30 of a 64x64 canvas
        byte[] pixels = new byte[16];
        pixels[0] = 1;
        Archive trimmed = sprites(sprite(64, 30, 4, new int[] {0, 0x404040}, pixels));
        Pixmap pixmap = SampleLoader.loadPixmap(trimmed, 0, 0);
        assertEquals(4, pixmap.width);
        // crop() puts the trimmed pixels back on the full canvas, so the width becomes 64 and the
        // indices grow to 64 * 64.
        pixmap.crop();
        assertEquals(64, pixmap.width);
        assertEquals(64 * 64, pixmap.indices.length);
        // The trim's first pixel lands at its offset (30, 30), index 30 * 64 + 30. The rest of the
        // canvas is index 0.
        assertEquals(1, pixmap.indices[30 * 64 + 30]);
        assertEquals(0, pixmap.indices[30 * 64 + 31]);
        Pixmap copy = SampleLoader.loadPixmap(trimmed, 0, 0);
        copy.cropCopy();
        assertArrayEquals(pixmap.indices, copy.indices);
        BiConsumer<Pixmap, int[]>[] adjusts = new BiConsumer[] {(BiConsumer<Pixmap, int[]>) (p, d) -> p.adjustBrightness(d[0], d[1], d[2]),
            (BiConsumer<Pixmap, int[]>) (p, d) -> p.adjustBrightnessAlt(d[0], d[1], d[2]), (BiConsumer<Pixmap, int[]>) (p, d) -> p.shiftHue(d[0], d[1], d[2])};
        for (BiConsumer<Pixmap, int[]> adjust : adjusts) {
            // Each adjustment rewrites the palette in place, so the palette is reset before every
            // one.
            pixmap.palette = new int[] {0xFF000000, 0x80F010};
            adjust.accept(pixmap, new int[] {20, 20, -20});
            // 0xFF000000 has zero channels, so red and green become 0x14, blue clamps from -20 to
            // 0, and the top byte is dropped. 0x80F010 gives red 0x80 + 20 = 0x94, green 0xF0 + 20
            // clamped to 0xFF, and blue 0x10 - 20 clamped to 0.
            assertArrayEquals(new int[] {0x141400, 0x94FF00}, pixmap.palette);
        }
    }
}
