/*
 * Reads a tone record from a ByteBuffer, turns its one to four archive pixmaps into a square table
 * of int colours, and scrolls that table as time advances. The constructor only parses the record,
 * and samples stays null until fillSamples or fillSamplesScaled finds every id in the Archive and
 * rebuilds it. The shift methods then move phaseX or phaseY and, when dirty is set, rotate samples
 * by whole rows or within rows through the static scratchBuffer, swapping arrays instead of
 * copying back. The clear methods drop samples so the next fill starts afresh.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class InstrumentTone extends BaseDefinition {
    /**
     * In the shift methods, modes 1 and 3 scroll whole rows and modes 2 and 4 scroll within rows;
     * 1 and 2 negate the step, while 0 or any other byte value changes nothing.
     */
    static final int MODE_NONE = 0;
    static final int MODE_X_NEG = 1;
    static final int MODE_Y_NEG = 2;
    static final int MODE_X_POS = 3;
    /** Shared buffer swapped with {@link #samples} when shifting */
    static int[] scratchBuffer;
    /**
     * Gates the array rotation in every shift method, which resets it to false after one copy;
     * phaseX and phaseY still advance while it is false.
     */
    boolean dirty = false;
    int pitchBase;
    boolean looping;
    /**
     * One to four ids, each of which must have an Archive entry before a fill proceeds.
     */
    int[] sampleIds;
    /**
     * Holds count - 1 bytes and is null when count is 1; entry i - 1 belongs to sample i, and a
     * fill writes sample i only when that entry is 0.
     */
    int[] sampleOffsets;
    /**
     * Holds count - 1 bytes and is null when count is 1.
     */
    int[] sampleDelays;
    /**
     * One int per sample; a top byte of 3 makes the fill tint grey palette entries with the low 24
     * bits.
     */
    int[] sampleWeights;
    int mode;
    int modeStep;
    /**
     * Holds length * length colours after a fill, or null; the shift loops always touch 16384
     * entries, so they rely on length being 128.
     */
    int[] samples;
    /**
     * Both phases are masked with 127, so they stay in 0..127 even when the shift is negative.
     */
    int phaseX;
    int phaseY;

    /**
     * Fields are read in stream order: an unsigned short, the looping byte (only 1 gives true), a
     * count byte, count unsigned shorts, two blocks of count - 1 bytes when count exceeds 1, count
     * ints, then the mode and modeStep bytes; reordering any read misaligns every later one.
     */
    InstrumentTone(ByteBuffer buffer) {
        this.pitchBase = buffer.readUnsignedShort(-2109807844);
        this.looping = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
        int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        // A count of 0 or above 4 throws before any array is allocated, leaving the rest of the
        // record unread.
        if (count < 1 || count > 4) {
            throw new RuntimeException();
        } else {
            this.sampleIds = new int[count];

            int i;
            for (i = 0; i < count; ++i) {
                this.sampleIds[i] = buffer.readUnsignedShort(-275206111);
            }

            if (count > 1) {
                // count - MODE_X_NEG is count - 1, since sample 0 has no offset or delay entry.
                this.sampleOffsets = new int[count - MODE_X_NEG];

                for (i = 0; i < count - MODE_X_NEG; ++i) {
                    this.sampleOffsets[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
                }
            }

            if (count > 1) {
                this.sampleDelays = new int[count - MODE_X_NEG];

                for (i = 0; i < count - MODE_X_NEG; ++i) {
                    this.sampleDelays[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
                }
            }

            this.sampleWeights = new int[count];

            for (i = 0; i < count; ++i) {
                this.sampleWeights[i] = buffer.readInt(423346719);
            }

            this.mode = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
            this.modeStep = buffer.readUnsignedByte(R.string.abc_font_family_button_material);

            this.samples = null;
        }
    }

    /**
     * Returns false without touching samples if any sample entry is missing from the archive;
     * otherwise builds length*length colours and returns true.
     */
    boolean fillSamples(double brightness, int length, Archive archive) {
        int sample;
        for (sample = 0; sample < this.sampleIds.length; ++sample) {
            if (archive.getEntry(this.sampleIds[sample], -1872628473) == null) {
                return false;
            }
        }

        // Each drawn sample overwrites the whole table, so when several samples have a zero offset
        // the last of them decides the result.
        this.samples = new int[length * length];

        for (sample = 0; sample < this.sampleIds.length; ++sample) {
            Pixmap pixmap = SampleLoader.loadPixmap(archive, this.sampleIds[sample], -1259107793);

            pixmap.cropCopy();

            // palette is the pixmap's own array, so the tint and brightness passes below edit it
            // in place before it serves as the lookup for indices.
            byte[] indices = pixmap.indices;

            int[] palette = pixmap.palette;

            int weight = this.sampleWeights[sample];
            int pos;
            // A top byte of 3 tints the grey palette entries with the weight's colour
            if ((weight & 0xFF000000) == 0x3000000) {
                int tintRedBlue = weight & 0xFF00FF;
                int tintGreen = weight >> 8 & 0xFF;
                for (int j = 0; j < palette.length; ++j) {
                    int colour = palette[j];
                    // A colour passes this test when its low 16 bits equal bits 8 to 23, which
                    // means red, green and blue are equal; zero is skipped.
                    if (colour != 0 && (colour & 0xFFFF) == (colour >> 8 & 0xFFFF)) {
                        int shade = colour & 0xFF;
                        // Each channel becomes tint * shade / 256 with alpha forced to 0xFF: for
                        // weight 0x03FF8040 and grey 0x808080, shade is 0x80, green gives 0x4000 &
                        // 0xFF00, and red-blue gives 0xFF0040 * 0x80 >> 8 = 0x7F8020, masked to
                        // 0x7F0020, so the entry becomes 0xFF7F4020.
                        palette[j] = shade * tintGreen & 0xFF00 | (tintRedBlue * shade >> 8 & 0xFF00FF | 0xFF000000);
                    }
                }
            }

            for (pos = 0; pos < palette.length; ++pos) {
                // brightness is applied to every palette entry, tinted or not, after tinting.
                palette[pos] = SoundMath.adjustBrightness(palette[pos], brightness);
            }

            // Sample 0 counts as offset 0; a later sample is drawn only when its sampleOffsets
            // entry is zero, otherwise it is loaded and recoloured but not written.
            if ((0 == sample ? 0 : this.sampleOffsets[sample - 1]) == 0) {
                // Same width: indices map one to one, so indices must hold at least length *
                // length entries.
                if (pixmap.width == length) {
                    for (pos = 0; pos < length * length; ++pos) {
                        this.samples[pos] = palette[255 & indices[pos]];
                    }
                } else if (pixmap.width == 64 && length == 128) {
                    pos = 0;

                    for (int j = 0; j < 128; ++j) {
                        for (int k = 0; k < 128; ++k) {
                            // Upscaling 64 to 128 repeats each source pixel in a 2x2 block: for j
                            // = 5, k = 7 the index is (7 >> 1) + (5 >> 1 << 6) = 3 + 128 = 131.
                            this.samples[pos] = palette[255 & indices[(k >> 1) + (j >> 1 << 6)]];

                            ++pos;
                        }
                    }
                } else {
                    // Any width and length pair other than equal, 64 to 128 or 128 to 64 throws,
                    // after samples has already been replaced by a fresh array.
                    if (pixmap.width != 128 || length != 64) {
                        throw new RuntimeException();
                    }

                    pos = 0;

                    for (int j = 0; j < 64; ++j) {
                        for (int k = 0; k < 64; ++k) {
                            // Downscaling 128 to 64 takes every second pixel of every second row:
                            // for j = 5, k = 7 the index is 14 + 10 * 128 = 1294.
                            this.samples[pos] = palette[255 & indices[(k << 1) + (j << 1 << 7)]];

                            ++pos;
                        }
                    }
                }
            }
        }

        // Reached only after every sample was loaded; samples with a nonzero offset contribute
        // nothing.
        return true;
    }

    /**
     * Uses the same checks, tinting, brightness and layout cases as fillSamples; its upscaling
     * loops run to length, which equals 128 in that branch.
     */
    boolean fillSamplesScaled(double brightness, int length, Archive archive) {
        for (int i = 0; i < this.sampleIds.length; ++i) {
            if (archive.getEntry(this.sampleIds[i], -1872628473) == null) {
                return false;
            }
        }

        this.samples = new int[length * length];

        for (int i = 0; i < this.sampleIds.length; ++i) {
            Pixmap pixmap = SampleLoader.loadPixmap(archive, this.sampleIds[i], -1451247262);

            pixmap.cropCopy();

            byte[] indices = pixmap.indices;

            int[] palette = pixmap.palette;

            int weight = this.sampleWeights[i];
            final int redBlueMask = 0x00FF00FF;

            if ((weight & 0xFF000000) == 0x3000000) {
                final int tintRedBlue = (weight & redBlueMask);
                final int tintGreen = (weight >> 8) & 0xff;
                for (int j = 0; j < palette.length; ++j) {
                    final int pixel = palette[j];
                    if (pixel != 0 && (pixel & 0xffff) == ((pixel >> 8) & 0xffff)) {
                        final int shade = pixel & 0xff;
                        // The product tintRedBlue * shade can pass the int range and go negative,
                        // but the arithmetic shift's sign bits land above bit 23 and the red-blue
                        // mask removes them.
                        palette[j] = (shade * tintGreen & 0xff00)
                                | (0xFF000000 | ((tintRedBlue * shade) >> 8) & redBlueMask);
                    }
                }
            }

            // Brightness runs after tinting here too, over every entry.
            for (int j = 0; j < palette.length; ++j) {
                palette[j] = SoundMath.adjustBrightness(palette[j], brightness);
            }

            int offset;
            // As in fillSamples, only a zero offset lets this sample overwrite the table.
            if ((0 == i ? 0 : this.sampleOffsets[i - 1]) == 0) {
                if (pixmap.width == length) {
                    for (offset = 0; offset < length * length; ++offset) {
                        this.samples[offset] = palette[255 & indices[offset]];
                    }
                } else if (pixmap.width == 64 && length == 128) {
                    offset = 0;

                    for (int j = 0; j < length; ++j) {
                        for (int k = 0; k < length; ++k) {
                            this.samples[offset] = palette[255 & indices[(k >> 1) + (j >> 1 << 6)]];

                            ++offset;
                        }
                    }
                } else {
                    if (pixmap.width != 128 || length != 64) {
                        throw new RuntimeException();
                    }

                    offset = 0;

                    for (int j = 0; j < 64; ++j) {
                        for (int k = 0; k < 64; ++k) {
                            this.samples[offset] = palette[255 & indices[(k << 1) + (j << 1 << 7)]];

                            ++offset;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Dropping samples makes the shift methods skip their copy until a fill rebuilds the table;
     * resetSamples and invalidateSamples do the same.
     */
    void clearSamples() {
        this.samples = null;
    }

    void resetSamples() {
        this.samples = null;
    }

    void invalidateSamples() {
        this.samples = null;
    }

    /**
     * Moves the phase by modeStep * tick and, if dirty, rotates samples once: mode 1, modeStep 2
     * and tick 3 give shift -6, so phaseX 0 becomes -6 & 127 = 122.
     */
    void shiftSamplesPhase(int tick) {
        if (this.mode == MODE_X_NEG || this.mode == MODE_X_POS) {
            int shift = this.modeStep * tick;
            if (this.mode == MODE_X_NEG) {
                shift = -shift;
            }

            // A row is 128 ints, so shifting by whole rows means an index offset of shift * 128.
            int offset = shift << 7;
            this.phaseX = this.phaseX + shift & 127;
            if (this.dirty && this.samples != null) {
                // The shared buffer is replaced only when missing or shorter than samples, and it
                // may hold another instance's old table.
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; ++i) {
                    // Masking with 16383 wraps the read around the 128 x 128 table: with offset
                    // -768, scratchBuffer[0] takes samples[15616], the start of row 122.
                    scratchBuffer[i] = this.samples[16383 & offset + i];
                }

                // Swapping instead of copying back makes the old samples array the shared scratch
                // buffer, so its contents are overwritten by the next shift on any instance.
                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

        if (this.mode == MODE_Y_NEG || this.mode == 4) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_Y_NEG) {
                shift = -shift;
            }

            this.phaseY = this.phaseY + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; i += 128) {
                    for (int j = 0; j < 128; ++j) {
                        // Each row is rotated within itself: with shift 10, column j reads column
                        // (10 + j) & 127, so j = 120 reads column 2 of the same row.
                        scratchBuffer[i + j] = this.samples[(127 & shift + j) + i];
                    }
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }

        }
    }

    /**
     * Performs the same steps as shiftSamplesPhase, including the shared scratch swap.
     */
    void shiftSamplesPhaseB(int tick) {
        if (this.mode == MODE_X_NEG || this.mode == MODE_X_POS) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_X_NEG) {
                shift = -shift;
            }

            int offset = shift << 7;
            this.phaseX = this.phaseX + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; ++i) {
                    scratchBuffer[i] = this.samples[16383 & offset + i];
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

        if (this.mode == MODE_Y_NEG || this.mode == 4) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_Y_NEG) {
                shift = -shift;
            }

            this.phaseY = this.phaseY + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; i += 128) {
                    for (int j = 0; j < 128; ++j) {
                        scratchBuffer[i + j] = this.samples[(127 & shift + j) + i];
                    }
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }

        }
    }

    /**
     * Same steps as shiftSamplesPhase; shift * 128 equals shift << 7 for negative values too.
     */
    void shiftSamplesPhaseC(int tick) {
        if (this.mode == MODE_X_NEG || this.mode == MODE_X_POS) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_X_NEG) {
                shift = -shift;
            }

            int offset = shift * 128;
            this.phaseX = this.phaseX + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; ++i) {
                    scratchBuffer[i] = this.samples[16383 & offset + i];
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

        if (this.mode == MODE_Y_NEG || this.mode == 4) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_Y_NEG) {
                shift = -shift;
            }

            this.phaseY = this.phaseY + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; i += 128) {
                    for (int j = 0; j < 128; ++j) {
                        scratchBuffer[i + j] = this.samples[(127 & shift + j) + i];
                    }
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }

        }
    }

    /**
     * Same steps as shiftSamplesPhase.
     */
    void shiftSamplesPhaseD(int tick) {
        if (this.mode == MODE_X_NEG || this.mode == MODE_X_POS) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_X_NEG) {
                shift = -shift;
            }

            int offset = shift << 7;
            this.phaseX = this.phaseX + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; ++i) {
                    scratchBuffer[i] = this.samples[16383 & offset + i];
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

        if (this.mode == MODE_Y_NEG || this.mode == 4) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_Y_NEG) {
                shift = -shift;
            }

            this.phaseY = this.phaseY + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; i += 128) {
                    for (int j = 0; j < 128; ++j) {
                        scratchBuffer[i + j] = this.samples[(127 & shift + j) + i];
                    }
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }

        }
    }

    /**
     * Same steps as shiftSamplesPhase.
     */
    void shiftSamplesPhaseE(int tick) {
        if (this.mode == MODE_X_NEG || this.mode == MODE_X_POS) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_X_NEG) {
                shift = -shift;
            }

            int offset = shift << 7;
            // 127 & this.phaseX + shift parses as 127 & (phaseX + shift), since + binds tighter
            // than &.
            this.phaseX = 127 & this.phaseX + shift;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; ++i) {
                    scratchBuffer[i] = this.samples[16383 & offset + i];
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

        if (this.mode == MODE_Y_NEG || this.mode == 4) {
            int shift = tick * this.modeStep;
            if (this.mode == MODE_Y_NEG) {
                shift = -shift;
            }

            this.phaseY = this.phaseY + shift & 127;
            if (this.dirty && this.samples != null) {
                if (scratchBuffer == null || scratchBuffer.length < this.samples.length) {
                    scratchBuffer = new int[this.samples.length];
                }

                for (int i = 0; i < 16384; i += 128) {
                    for (int j = 0; j < 128; ++j) {
                        scratchBuffer[i + j] = this.samples[(127 & shift + j) + i];
                    }
                }

                int[] temp = this.samples;
                this.samples = scratchBuffer;
                scratchBuffer = temp;
                this.dirty = false;
            }
        }

    }

}
