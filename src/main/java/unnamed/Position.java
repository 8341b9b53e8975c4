package unnamed;

/** A map position: plane, x and y, packed as plane << 28 | x << 14 | y. */
public class Position {
    int plane;
    int x;
    int y;

    Position(int packed) {
        this.plane = (packed >>> 28) * 2120646103;
        this.x = (packed >> 14 & 16383) * -1695818595;
        this.y = (packed & 16383) * -1140806673;
    }

    Position(Position other) {
        this.plane = other.plane;
        this.x = other.x;
        this.y = other.y;
    }
}
