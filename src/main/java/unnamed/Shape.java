package unnamed;

/** A shape a TileSource hands out; nothing in the game builds one yet. */
public class Shape {
}
