package unnamed;

/** Only the type of CacheDefinition.cachedStore, which nothing sets. */
public class FontStore {
}
