package unnamed;

/** A map position: plane (modelId), x (size) and y (offset), packed as plane << 28 | x << 14 | y. */
public class Position {
    int modelId;
    int size;
    int offset;

    Position(int packed) {
        this.modelId = (packed >>> 28) * 2120646103;
        this.size = (packed >> 14 & 16383) * -1695818595;
        this.offset = (packed & 16383) * -1140806673;
    }

    Position(Position other) {
        this.modelId = other.modelId;
        this.size = other.size;
        this.offset = other.offset;
    }
}
