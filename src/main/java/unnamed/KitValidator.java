package unnamed;

public class KitValidator {
    /** A hidden component takes no input (hidden is read for type 0 only in the older layout, for every type in the header one). */
    static boolean isBlocked(CacheDefinition widget, int unused) {
        return widget.hidden;
    }
}
