/*
 * Holds the camera focus's third coordinate, which client.tick prints multiplied by 2036389331.
 */
package unnamed;

public class Rotation {
    public static int focusZ;
}
