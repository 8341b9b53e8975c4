package unnamed;

public class KitValidator {
    /** A hidden component (hidden: type 0 only in the older layout, every type in the header one) takes no input. */
    static boolean isBlocked(CacheDefinition widget, int unused) {
        return widget.hidden;
    }
}
