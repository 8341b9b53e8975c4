package unnamed;

/** An actor on the map; its position is in 1/128 tile units. */
public class Actor2 {
    int x;
    int y;
}
