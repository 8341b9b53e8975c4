package unnamed;

/** A MapRegion object of one 8x8 chunk (see SolidObject). */
public class DecorObject extends SolidObject {
    public DecorObject() {
        this.unit = 8;
    }
}
