package unnamed;

/**
 * The 3D scene view as the interface input pass reports the pointer to it. Stand-in: the scene
 * picking is not part of this code, so it keeps the pointer within the view and its state.
 */
public class SceneContext {
    static final SceneContext scene = new SceneContext();

    /** The pointer within the view, -1 when it is outside. */
    int mouseX = -1;
    int mouseY = -1;
    int width;
    int height;
    boolean grabbed;
    boolean pressed;
    boolean clicked;

    void setHover(int mouseX, int mouseY, boolean hovered, int x, int y, int width, int height, int unused) {
        this.mouseX = hovered ? mouseX - x : -1;
        this.mouseY = hovered ? mouseY - y : -1;
        this.width = width;
        this.height = height;
        grabbed = false;
    }

    void setGrab(int x, int y, int width, int height, int mouseX, int mouseY, int unused) {
        grabbed = true;
    }

    void setPressed(int mouseX, int mouseY, boolean pressed, boolean clicked, byte unused) {
        this.pressed = pressed;
        this.clicked = clicked;
    }
}
