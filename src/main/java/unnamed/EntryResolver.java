package unnamed;

public class EntryResolver {
    /** The packed key of the component's parent, -1 for a top-level one. */
    static int resolve(CacheDefinition entry) {
        return entry.parentId * 888026859;
    }
}
