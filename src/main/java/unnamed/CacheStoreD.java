package unnamed;

/** The store that a Listener is told of. */
public class CacheStoreD {
}
