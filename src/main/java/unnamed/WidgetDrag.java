package unnamed;

/** The component pressed this frame and the press within it. Stand-in: kept as told. */
public class WidgetDrag {
    static CacheDefinition pressed;
    static int x;
    static int y;

    static void handleDrag(CacheDefinition widget, int x, int y, byte unused) {
        pressed = widget;
        WidgetDrag.x = x;
        WidgetDrag.y = y;
    }
}
