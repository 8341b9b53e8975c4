package unnamed;

/**
 * A config definition: file id of group 33 of the config archive, loaded and cached by
 * CacheDefinition.loadDefinition.
 */
public class ConfigDefinition {
    static Archive archive;
    static LruCache cache = new LruCache(64, null);
    /** The definition's value (an int); 0 when its file is missing. */
    int value;

    void decode(ByteBuffer buffer, int unused) {
        this.value = buffer.readInt(unused);
    }
}
