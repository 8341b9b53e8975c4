/*
 * Tests SaveState's timing and record writing. A tick stamp records the time since a mark, and
 * only once. Each ended round records its length and adds one to the score. Three writers must
 * produce the same 14-byte record. The duration writers clamp their values to 16 bits. Several
 * fields are read and set through multiplication by fixed constants, as the helpers show.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SaveStateTest {
    /**
     * Multiplying by this constant turns the stored startTime into the plain millisecond count the
     * assertions compare.
     */
    static long elapsed(SaveState state) {
        return state.startTime * -7132406161359993461L;
    }

    /**
     * The same kind of read for totalTime, which holds the last round's length.
     */
    static long round(SaveState state) {
        return state.totalTime * 648939099379180903L;
    }

    @Test
    public void markThenAdvanceRecordsOnce() throws Exception {
        SaveState state = new SaveState();
        // Before any markTickStamp, an advance records 0.
        state.advanceTick(0);
        assertEquals(0, elapsed(state));
        state.markTickStamp();
        Thread.sleep(30);
        state.advanceTickNoArg();
        long first = elapsed(state);
        // advanceTickNoArg stores the time since the mark, at least the 30 ms slept.
        assertTrue(first >= 30 && first < 5000);
        Thread.sleep(10);
        state.advanceTick(0);
        // A later advance leaves the first value in place, so only the first advance after a mark
        // records.
        assertEquals(first, elapsed(state));
    }

    @Test
    public void everyRoundEndRecordsItsLengthAndCountsOne() throws Exception {
        SaveState state = new SaveState();
        state.setLevel(3);
        Thread.sleep(20);
        // finishRound stores the time since setLevel and marks the state dirty.
        state.finishRound();
        assertTrue(round(state) >= 20);
        assertTrue(state.dirty);
        state.applyLevel(3);
        state.endRoundLate();
        state.updateLevel(3);
        state.endRoundQuick();
        state.setLevelChecked(3, (byte) 0);
        state.closeRound();
        // The three later rounds ran without sleeping, so the last length is under 20 ms. The
        // score, read through its constant, counts all four rounds.
        assertTrue(round(state) < 20);
        assertEquals(4, state.score * -804715585);
    }

    @Test
    public void recordWritesInStatedOrder() {
        SaveState state = new SaveState();
        state.startTime = 1234L * -2147459128147510749L;
        state.totalTime = 50L * -1297473296470202793L;
        state.setLevel(7);
        state.lives = 2 * -1737205101;
        state.finishRound(); // score 1
        // 1234 and 50 go out in tenths as 123 and 5, each in two bytes. Then come the 7, the 1 and
        // the 2 set above.
        byte[] expected = {0, 123, 0, 5, 0, 0, 0, 7, 0, 0, 0, 1, 0, 2};
        ByteBuffer[] records = new ByteBuffer[3];
        for (int i = 0; i < 3; ++i) records[i] = new ByteBuffer(new byte[14]);
        // finishRound overwrote totalTime with the round's length, so it is set back to 50 before
        // writing.
        state.totalTime = 50L * -1297473296470202793L;
        state.writeState(records[0]);
        state.writeStateChecked(records[1], 0);
        state.writeStateCompact(records[2]);
        for (ByteBuffer record : records) assertArrayEquals(expected, record.data);
    }

    @Test
    public void clampedWritesKeepTenthsIn16Bits() {
        ByteBuffer buffer = new ByteBuffer(new byte[8]);
        SaveState.writeClampedTime(buffer, 123456L);
        SaveState.writeClampedDelay(buffer, 700000L);
        SaveState.writeClampedSpan(buffer, -9L);
        BitUtil.writeDuration(buffer, -100L);
        // 123456 / 10 = 12345 = 0x3039. 70000 tenths do not fit 16 bits and clamp to 0xFFFF. -9
        // and -100 both write 0.
        assertArrayEquals(new byte[] {0x30, 0x39, -1, -1, 0, 0, 0, 0}, buffer.data);
    }
}
