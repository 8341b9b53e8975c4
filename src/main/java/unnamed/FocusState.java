package unnamed;

/** The type 8 component last under the pointer. */
public class FocusState {
    static CacheDefinition focused;
}
