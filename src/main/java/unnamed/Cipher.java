package unnamed;

/** A layer that a LayerSet gives by rank. */
public class Cipher {
}
