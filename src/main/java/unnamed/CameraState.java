/*
 * One public static int, focusX, shared game-wide; it starts at 0.
 */
package unnamed;

public class CameraState {
    public static int focusX;
}
