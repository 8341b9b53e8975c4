/*
 * One public static int, yaw, shared game-wide; it starts at 0.
 */
package unnamed;

public class CameraPitch {
    public static int yaw;
}
