package unnamed;

/** A MapRegion object spanning a rectangle of whole blocks (see SolidObject). */
public class WallObject extends SolidObject {
    public WallObject() {
        this.spans = true;
    }
}
