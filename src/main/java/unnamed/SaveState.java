/*
 * Holds two clock stamps, three long durations and four int counters, and turns stamps into
 * elapsed durations. Stamping tickStamp and then calling advanceTick yields startTime. The level
 * setters stamp lastTick, and the finish methods turn that stamp into totalTime, step the stored
 * score and set dirty. The clear methods reset dirty and count. writeState serialises the seven
 * stored values in a fixed order. Every field holds a multiplied value, so any direct access must
 * use the same constants as these methods.
 */
package unnamed;

// Stored values are scaled by encoding multipliers and unscaled again on read.
public class SaveState {

    int score;
    public static final int DEFAULT_MODE = 1;
    public boolean dirty;
    long tickStamp;
    long lastTick;
    long totalTime;
    long startTime;
    long seed;
    int level;
    int count;
    int lives;

    public SaveState() {
        // The two stamps start at the same constants that advanceTick and the finish methods store
        // back after consuming a stamp.
        this.tickStamp = -1554177467659164069L;
        this.lastTick = -5136687488230026777L;
        this.dirty = false;
        this.totalTime = 0;
        this.startTime = 0;
        this.seed = 0;
        this.level = 0;
        this.count = 0;
        this.score = 0;
        this.lives = 0;
    }

    public void markTickStamp() {
        // The stamp is the current Clock reading times a constant. The stamping methods differ
        // only in the argument passed to Clock and in exception wrapping.
        this.tickStamp = Clock.currentTimeMillis(1015350618) * 1554177467659164069L;
    }

    public void clearTickStamp() {
        this.tickStamp = Clock.currentTimeMillis(-802356339) * 1554177467659164069L;
    }

    public void syncTickStamp(byte unused) {
        try {
            this.tickStamp = Clock.currentTimeMillis(1282494412) * 1554177467659164069L;
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.an(" + ')');
        }
    }

    public void touchTickStamp() {
        this.tickStamp = Clock.currentTimeMillis(-477153520) * 1554177467659164069L;
    }

    public void advanceTick(int unused) {
        try {
            // Elapsed time is taken only when the stamp, multiplied back, is not -1. startTime
            // then becomes now minus that stamp, multiplied by its own constant, and the stamp
            // returns to its constructor value.
            if (this.tickStamp * -2584341766325950931L != -1L) {
                this.startTime = (Clock.currentTimeMillis(-1229359290) - this.tickStamp * -2584341766325950931L) * -2147459128147510749L;
                this.tickStamp = -1554177467659164069L;
            }
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.ab(" + ')');
        }
    }

    public void advanceTickNoArg() {
        if (this.tickStamp * -2584341766325950931L != -1L) {
            this.startTime = (Clock.currentTimeMillis(-1999938863) - this.tickStamp * -2584341766325950931L) * -2147459128147510749L;
            this.tickStamp = -1554177467659164069L;
        }
    }

    public void setLevel(final int newLevel) {
        // Stamps lastTick so a later finish call can measure the time since the level was set; the
        // level itself is stored multiplied.
        this.lastTick = Clock.currentTimeMillis(-1769588966) * 5136687488230026777L;
        this.level = newLevel * -1678337915;
    }

    public void setLevelChecked(final int newLevel, final byte unused) {
        try {
            this.lastTick = Clock.currentTimeMillis(1519320555) * 5136687488230026777L;
            this.level = newLevel * -1678337915;
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.ai(" + ')');
        }
    }

    public void updateLevel(final int newLevel) {
        this.lastTick = Clock.currentTimeMillis(2127568487) * 5136687488230026777L;
        this.level = newLevel * -1678337915;
    }

    public void applyLevel(final int newLevel) {
        this.lastTick = Clock.currentTimeMillis(1034482254) * 5136687488230026777L;
        this.level = newLevel * -1678337915;
    }

    public void finishRound() {
        // Same pattern as advanceTick but on lastTick: totalTime becomes now minus the
        // multiplied-back stamp, then lastTick returns to its constructor value.
        if (this.lastTick * 7529061899382853161L != -1L) {
            this.totalTime = (Clock.currentTimeMillis(-1028681124) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
            this.lastTick = -5136687488230026777L;
        }
        // Runs whether or not a timing was taken, so each call changes the stored score by one
        // fixed step and marks the state dirty.
        this.score -= 2035487681;
        this.dirty = true;
    }

    public void finishRoundAlt() {
        if (this.lastTick * 7529061899382853161L != -1L) {
            this.totalTime = (Clock.currentTimeMillis(1865365577) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
            this.lastTick = -5136687488230026777L;
        }
        this.score -= 2035487681;
        this.dirty = true;
    }

    public void stepRound(final int unused) {
        try {
            if (this.lastTick * 7529061899382853161L != -1L) {
                this.totalTime = (Clock.currentTimeMillis(-1847663208) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
                this.lastTick = -5136687488230026777L;
            }
            this.score -= 2035487681;
            this.dirty = true;
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.ad(" + ')');
        }
    }

    public void closeRound() {
        if (this.lastTick * 7529061899382853161L != -1L) {
            this.totalTime = (Clock.currentTimeMillis(-1446039483) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
            this.lastTick = -5136687488230026777L;
        }
        this.score -= 2035487681;
        this.dirty = true;
    }

    public void endRoundLate() {
        if (this.lastTick * 7529061899382853161L != -1L) {
            this.totalTime = (Clock.currentTimeMillis(75462065) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
            this.lastTick = -5136687488230026777L;
        }
        this.score -= 2035487681;
        this.dirty = true;
    }

    public void endRoundQuick() {
        if (this.lastTick * 7529061899382853161L != -1L) {
            this.totalTime = (Clock.currentTimeMillis(-180194953) - this.lastTick * 7529061899382853161L) * -1297473296470202793L;
            this.lastTick = -5136687488230026777L;
        }
        this.score -= 2035487681;
        this.dirty = true;
    }

    /**
     * The argument is ignored. Only dirty and count are cleared; timings, level, score and lives
     * are left intact.
     */
    public void resetFlags(final int unused) {
        try {
            this.dirty = false;
            this.count = 0;
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.ah(" + ')');
        }
    }

    public void clearFlags() {
        this.dirty = false;
        this.count = 0;
    }

    public void clearFlagsB() {
        this.dirty = false;
        this.count = 0;
    }

    public void clearFlagsC() {
        this.dirty = false;
        this.count = 0;
    }

    public void clearFlagsD() {
        this.dirty = false;
        this.count = 0;
    }

    public void restartRound() {
        // Delegates to stepRound, so it carries the full finish behaviour, including the score
        // step and the dirty flag.
        this.stepRound(1799689537);
    }

    public void restartRoundChecked(final int unused) {
        try {
            this.stepRound(-74126534);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.ar(" + ')');
        }
    }

    public void writeState(final ByteBuffer byteBuffer) {
        // The field order is fixed: startTime, totalTime and seed through BitUtil.writeDuration,
        // then level, count, score and lives as shorts. Whatever reads this back must follow the
        // same order. Each field is multiplied by its own constant before writing.
        BitUtil.writeDuration(byteBuffer, this.startTime * -7132406161359993461L);
        BitUtil.writeDuration(byteBuffer, this.totalTime * 648939099379180903L);
        BitUtil.writeDuration(byteBuffer, this.seed * -8580709276883560201L);
        byteBuffer.writeShort(this.level * 298688589, 701456839);
        byteBuffer.writeShort(this.count * -1896799521, 1441725428);
        byteBuffer.writeShort(this.score * -804715585, 1912950377);
        byteBuffer.writeShort(this.lives * 1799541659, 1684370767);
    }

    /**
     * Same field order as writeState, but any RuntimeException is rethrown under nz.aw().
     */
    public void writeStateChecked(final ByteBuffer byteBuffer, final int unused) {
        try {
            BitUtil.writeDuration(byteBuffer, this.startTime * -7132406161359993461L);
            BitUtil.writeDuration(byteBuffer, this.totalTime * 648939099379180903L);
            BitUtil.writeDuration(byteBuffer, this.seed * -8580709276883560201L);
            byteBuffer.writeShort(this.level * 298688589, 1698296200);
            byteBuffer.writeShort(this.count * -1896799521, 1744249564);
            byteBuffer.writeShort(this.score * -804715585, 223738885);
            byteBuffer.writeShort(this.lives * 1799541659, 300478445);
        } catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "nz.aw(" + ')');
        }
    }

    public void writeStateCompact(final ByteBuffer byteBuffer) {
        BitUtil.writeDuration(byteBuffer, this.startTime * -7132406161359993461L);
        BitUtil.writeDuration(byteBuffer, this.totalTime * 648939099379180903L);
        BitUtil.writeDuration(byteBuffer, this.seed * -8580709276883560201L);
        byteBuffer.writeShort(this.level * 298688589, 1427897739);
        byteBuffer.writeShort(this.count * -1896799521, 593952392);
        byteBuffer.writeShort(this.score * -804715585, 151067065);
        byteBuffer.writeShort(this.lives * 1799541659, 279018032);
    }

    /**
     * Converts milliseconds to hundredths of a second and clamps the result to 0..65535 before
     * writing a short. For example, 4321 ms gives 432. 1234567 ms gives 123456, which is clamped
     * to 65535. -25 ms gives -2, which is clamped to 0.
     */
    static void writeClampedTime(final ByteBuffer byteBuffer, final long millis) {
        // Integer division truncates toward zero, so 9 ms and -9 ms both become 0 before clamping.
        long centiseconds = millis / 10L;
        if (centiseconds < 0L) {
            centiseconds = 0L;
        }
        else if (centiseconds > 65535L) {
            centiseconds = 65535L;
        }
        byteBuffer.writeShort((int)centiseconds, 396445631);
    }

    /**
     * Same conversion and clamping as writeClampedTime; only the second argument passed to
     * writeShort differs.
     */
    static void writeClampedDelay(final ByteBuffer byteBuffer, final long millis) {
        long centiseconds = millis / 10L;
        if (centiseconds < 0L) {
            centiseconds = 0L;
        }
        else if (centiseconds > 65535L) {
            centiseconds = 65535L;
        }
        byteBuffer.writeShort((int)centiseconds, 1580268760);
    }

    static void writeClampedSpan(final ByteBuffer byteBuffer, final long millis) {
        long centiseconds = millis / 10L;
        if (centiseconds < 0L) {
            centiseconds = 0L;
        }
        else if (centiseconds > 65535L) {
            centiseconds = 65535L;
        }
        byteBuffer.writeShort((int)centiseconds, 1931967219);
    }
}
