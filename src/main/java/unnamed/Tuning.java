/*
 * Holds one shared integer constant, LEVEL, set to 2.
 */
package unnamed;

public interface Tuning {
    int LEVEL = 2;
}
