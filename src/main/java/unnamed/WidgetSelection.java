package unnamed;

/** A component of size code 1338 passed by the input pass, and where it sits. Stand-in: kept as told. */
public class WidgetSelection {
    static CacheDefinition selected;
    static int x;
    static int y;

    static void handle(CacheDefinition widget, int x, int y, byte unused) {
        selected = widget;
        WidgetSelection.x = x;
        WidgetSelection.y = y;
    }
}
