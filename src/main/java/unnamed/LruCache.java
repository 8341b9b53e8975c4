package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of values by long key that holds at most capacity of them and drops the least recently
 * used one when it is full. The second constructor argument is opaque (callers pass null).
 */
public class LruCache {
    final LinkedHashMap<Long, Object> entries;

    LruCache(final int capacity, Object unused) {
        this.entries = new LinkedHashMap<Long, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
                return this.size() > capacity;
            }
        };
    }

    public Object get(long key) {
        return this.entries.get(key);
    }

    public void put(Object value, long key) {
        this.entries.put(key, value);
    }

    public void remove(long key) {
        this.entries.remove(key);
    }
}
