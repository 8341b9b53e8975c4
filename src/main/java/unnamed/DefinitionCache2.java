package unnamed;

/** The interface components by group and file, as CacheDefinition loads them. */
public class DefinitionCache2 {
    static CacheDefinition[][] definitions;
}
