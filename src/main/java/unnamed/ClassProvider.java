/*
 * Supplies Chat instances: a first, a second, or one chosen by byte index.
 */
package unnamed;

public interface ClassProvider {
   Chat getFirst();

   Chat getSecond();

   Chat getByIndex(byte index);
}
