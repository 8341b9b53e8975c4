/*
 * Declares a query interface keyed by ints: counts, presence checks, int tables and rows, and
 * lookups that return InstrumentTone objects. It holds no state or behaviour of its own, so the
 * meaning of each argument, including the byte parameters, rests with each implementing class.
 */
package unnamed;

public interface SoundInfo {
    public int getSampleCount(int arg0);

    public int[][] getSampleTable(byte arg0);

    public boolean hasSample(int arg0);

    public int getSampleAt(int arg0, int arg1);

    public InstrumentTone getSampleData(int arg0);

    public int[][] getSampleTables();

    public int getSampleLength(int arg0);

    public boolean hasSampleAt(int arg0, int arg1);

    public int[] getSampleRange(int arg0, int arg1);

    public boolean hasSampleRate(int arg0);

    public int getSampleRateCount();

    public boolean hasSampleFlag(int arg0);

    public InstrumentTone getSampleFlags(int arg0);

    public InstrumentTone getSampleEnvelope(int arg0, byte arg1);

    public InstrumentTone getSampleOffset(int arg0);

    public int getSampleStart(int arg0);

    public int getSampleTotal();

    public boolean hasSampleRange(int arg0, int arg1);

    public int[][] getSampleTableSet();

    public int[] getSampleRowData(int arg0);

    public int getSampleVersion();

    public boolean hasSampleVersion(int arg0);

    public int getSampleIndex(int arg0);

    public InstrumentTone getSampleEntry(int arg0);

    public int[] getSampleBytes(int arg0);

    public boolean hasSampleBytes(int arg0);
}
