package unnamed;

/** The context menu; current is the open one, null while none is open. */
public class ContextMenu {
    static ContextMenu current;
}
