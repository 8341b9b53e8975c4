/*
 * One public static int, focusY, shared game-wide; it starts at 0.
 */
package unnamed;

public class CameraOffset {
    public static int focusY;
}
