package unnamed;

/**
 * The game's action menu as the interface input pass drives it. Stand-in: the menu itself is not
 * part of this code, so it keeps what it is told.
 */
public class MenuContext {
    static final MenuContext actions = new MenuContext();

    boolean open;
    /** The game view is dragged; dragX/dragY is the pointer within the view. */
    boolean dragging;
    int dragX;
    int dragY;
    /** The component last touched and the touch within it. */
    CacheDefinition touched;
    int touchX;
    int touchY;
    /** The selected target (component id, child, target mask, item) and its menu texts. */
    int selectedId = -1;
    int selectedChild;
    int selectedMask;
    int selectedItem;
    String targetVerb;
    String targetName;

    void reset(int unused) {
        open = false;
        touched = null;
    }

    void drag(int mouseX, int mouseY, int viewX, int viewY, int unused) {
        dragging = true;
        dragX = mouseX - viewX;
        dragY = mouseY - viewY;
    }

    void handleWidget(CacheDefinition widget, int x, int y, byte unused) {
        touched = widget;
        touchX = x;
        touchY = y;
    }

    void clear(int unused) {
        selectedId = -1;
        targetVerb = null;
        targetName = null;
    }

    void select(int id, int child, int mask, int item, int unused) {
        selectedId = id;
        selectedChild = child;
        selectedMask = mask;
        selectedItem = item;
    }

    void setTarget(String verb, String name, int unused) {
        targetVerb = verb;
        targetName = name;
    }

    boolean isMenuOpen(byte unused) {
        return open;
    }
}
