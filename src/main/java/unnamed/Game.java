/*
 * Holds one public static actor reference that any code can read or replace.
 */
package unnamed;

public class Game {
    public static Actor2 localPlayer;
}
