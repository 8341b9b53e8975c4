package unnamed;

/** A MapRegion object spanning a rectangle of 8x8 chunks (see SolidObject). */
public class FloorObject extends SolidObject {
    public FloorObject() {
        this.unit = 8;
        this.spans = true;
    }
}
