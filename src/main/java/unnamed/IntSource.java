/*
 * Supplies an int value, either alone or for a given index.
 */
package unnamed;

public interface IntSource {
   int getValue();

   int getValueAt(int index);
}
