/*
 * Checks that an entity copied through a codec takes its id, data length and bounds from the
 * codec's results, and how the bounds are settled when the codec maps both of them to the same
 * value.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteEntityTest {
    /** Doubles the data, adds 1 to the id and maps every bound to 7. */
    static final DataCodec COLLAPSING = new DataCodec() {
        public byte[] transcodeBytes(byte[] data, int unused) {
            return new byte[data.length * 2];
        }

        public int transcodeInt(int value, int unused) {
            return value + 1;
        }

        public int transcodeByte(int value, byte unused) {
            return 7;
        }
    };

    @Test
    public void passesFieldsThroughCodecAndKeepsRangeNonEmpty() {
        ByteEntity entity = new ByteEntity(4, new byte[3], 1, 2).transferFrom(COLLAPSING);
        assertEquals(5, entity.id);
        assertEquals(6, entity.data.length);
        // Both bounds come back as 7, but start ends one below end, at 6, so the range stays
        // non-empty.
        assertEquals(6, entity.start);
        assertEquals(7, entity.end);

        ByteEntity empty = new ByteEntity(4, new byte[3], 2, 2, true).transferTo(COLLAPSING);
        // With the extra true argument the bounds may be equal, so both stay at 7.
        assertEquals(7, empty.start);
        assertEquals(7, empty.end);
    }
}
