package unnamed;

public class WidgetText {
    /** The spell name of a component (its action text), or null when it has none. */
    static String getSpellName(CacheDefinition widget, byte unused) {
        return widget.actionText.length() > 0 ? widget.actionText : null;
    }
}
