/*
 * Gives access to Cipher layers by their rank, and to the first and the last layer.
 */
package unnamed;

public interface LayerSet {

    Cipher getLayerAt(int rank);

    Cipher getFirstLayer();

    Cipher getLastLayer();
}
