package unnamed;

/**
 * A Vorbis codebook, read from CodebookTable's bits: a prefix code over its entries and, when it
 * has a lookup, the vector of dimensions values that each entry stands for.
 */
public class Codebook {
    int dimensions;
    int[] lengths;
    int[] codewords;
    float[][] vectors;

    Codebook() {
        CodebookTable.readBits(24); // sync pattern "BCV"
        this.dimensions = CodebookTable.readBits(16);
        int entryCount = CodebookTable.readBits(24);
        this.lengths = new int[entryCount];
        if (CodebookTable.readBit() != 0) {
            // Ordered: runs of entries whose codeword lengths count up from a start length.
            for (int entry = 0, length = CodebookTable.readBits(5) + 1; entry < entryCount; ++length) {
                int run = CodebookTable.readBits(32 - Integer.numberOfLeadingZeros(entryCount - entry));
                for (int end = entry + run; entry < end; ) {
                    this.lengths[entry++] = length;
                }
            }
        } else {
            // Sparse books flag each entry; an unused entry keeps length 0 and gets no codeword.
            boolean sparse = CodebookTable.readBit() != 0;
            for (int entry = 0; entry < entryCount; ++entry) {
                if (!sparse || CodebookTable.readBit() != 0) {
                    this.lengths[entry] = CodebookTable.readBits(5) + 1;
                }
            }
        }

        // Each entry in turn takes the lowest free codeword of its length.
        this.codewords = new int[entryCount];
        int[] marker = new int[33];
        for (int entry = 0; entry < entryCount; ++entry) {
            int length = this.lengths[entry];
            if (length == 0) {
                continue;
            }

            int code = marker[length];
            this.codewords[entry] = code;
            for (int k = length; k > 0; --k) {
                if ((marker[k] & 1) != 0) {
                    marker[k] = k == 1 ? marker[1] + 1 : marker[k - 1] << 1;
                    break;
                }

                ++marker[k];
            }

            for (int k = length + 1; k < 33 && marker[k] >>> 1 == code; ++k) {
                code = marker[k];
                marker[k] = marker[k - 1] << 1;
            }
        }

        int lookupType = CodebookTable.readBits(4);
        if (lookupType != 0) {
            float minimum = unpackFloat(CodebookTable.readBits(32));
            float delta = unpackFloat(CodebookTable.readBits(32));
            int valueBits = CodebookTable.readBits(4) + 1;
            boolean sequential = CodebookTable.readBit() != 0;
            // Type 1 holds the values of one axis of a lattice, type 2 every value of every entry.
            int valueCount = entryCount * this.dimensions;
            if (lookupType == 1) {
                valueCount = (int)Math.pow(entryCount, 1.0D / this.dimensions);
                if (Math.pow(valueCount + 1, this.dimensions) <= entryCount) {
                    ++valueCount;
                }
            }

            int[] multiplicands = new int[valueCount];
            for (int i = 0; i < valueCount; ++i) {
                multiplicands[i] = CodebookTable.readBits(valueBits);
            }

            this.vectors = new float[entryCount][this.dimensions];
            for (int entry = 0; entry < entryCount; ++entry) {
                float last = 0.0F;
                for (int d = 0, divisor = 1; d < this.dimensions; ++d, divisor *= valueCount) {
                    int index = lookupType == 1 ? entry / divisor % valueCount : entry * this.dimensions + d;
                    this.vectors[entry][d] = multiplicands[index] * delta + minimum + last;
                    if (sequential) {
                        last = this.vectors[entry][d];
                    }
                }
            }
        }
    }

    /** Vorbis' packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign on top. */
    static float unpackFloat(int bits) {
        float mantissa = bits < 0 ? -(bits & 0x1fffff) : bits & 0x1fffff;
        return Math.scalb(mantissa, ((bits & 0x7fe00000) >>> 21) - 788);
    }

    /** Reads one codeword, first bit at the top, and returns its entry. */
    int nextIndex() {
        for (int length = 1, code = 0; length <= 32; ++length) {
            code = code << 1 | CodebookTable.readBit();
            for (int entry = 0; entry < this.lengths.length; ++entry) {
                if (this.lengths[entry] == length && this.codewords[entry] == code) {
                    return entry;
                }
            }
        }

        throw new RuntimeException();
    }

    float[] nextVector() {
        return this.vectors[this.nextIndex()];
    }
}
