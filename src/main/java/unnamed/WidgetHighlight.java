package unnamed;

/** The scrollable component last pressed. Stand-in: kept as told. */
public class WidgetHighlight {
    static CacheDefinition highlighted;

    static void highlight(CacheDefinition widget, int unused) {
        highlighted = widget;
    }
}
