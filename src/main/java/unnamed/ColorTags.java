/*
 * Holds a BaseDefinition subtype's mutable state: an object array, a scaled integer key, and plain
 * counters for size, position and input. It also has two static helpers. The array setters store
 * the reference they are given, and every key setter overwrites the one key field. colorTag turns
 * an integer into a hex color markup tag, and revision scales the shared ClientState revision
 * code.
 */
package unnamed;

public class ColorTags extends BaseDefinition {
    /**
     * Multiplies ClientState.revisionCode by a fixed constant; the product wraps modulo 2^32. Any
     * RuntimeException is rethrown as whatever ClientTaskHandler.wrapException returns.
     */
    public static int revision(int flag) {
        try {
            return ClientState.revisionCode * 500108701;
        } catch (RuntimeException exception) {
            throw ClientTaskHandler.wrapException(exception, "jk.an(" + ')');
        }
    }

    public void setKey(int value, int flag) {
        try {
            this.key = value * 1867992643;
        } catch (RuntimeException exception) {
            throw ClientTaskHandler.wrapException(exception, "jk.ab(" + ')');
        }
    }

    public void setValuesFlagged(Object[] values, byte flag) {
        try {
            this.values = values;
        } catch (RuntimeException exception) {
            throw ClientTaskHandler.wrapException(exception, "jk.an(" + ')');
        }
    }

    /**
     * Integer.toHexString gives lowercase digits with no leading zeros, so 255 yields "<col=ff>".
     * A negative color is printed as its unsigned 32-bit pattern, so -1 yields "<col=ffffffff>".
     */
    public static String colorTag(int color, int flag) {
        try {
            return "<col=" + Integer.toHexString(color) + ">";
        } catch (RuntimeException exception) {
            throw ClientTaskHandler.wrapException(exception, "jk.ab(" + ')');
        }
    }

    static final int slot = 1;
    // Stored multiplied by an odd constant; the setters below scale their input.
    int key = 233520100;
    boolean dirty;
    String label;
    int height;
    public Object[] values;
    public CacheDefinition handle;
    CacheDefinition source;
    int limit;
    int length;
    int index;
    int count;
    int offset;
    /** The pointer within the component and the key of the event, stored * 429348835, 988853619, 967054921, 2104558027. */
    int mouseX;
    int mouseY;
    int keyCode;
    int keyChar;

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show
     * through values; setItems and setData do the same.
     */
    public void setValues(Object[] values) {
        this.values = values;
    }

    public void setItems(Object[] values) {
        this.values = values;
    }

    public void setData(Object[] values) {
        this.values = values;
    }

    /**
     * Products wrap modulo 2^32.
     */
    public void setRate(int value) {
        this.key = value * 1867992643;
    }

    /**
     * Writes the same key field as setRate, with the same scaling.
     */
    public void setPhase(int value) {
        this.key = value * 1867992643;
    }

    public void setStep(int value) {
        this.key = value * 1867992643;
    }

    public void setGain(int value) {
        this.key = value * 1867992643;
    }
}
