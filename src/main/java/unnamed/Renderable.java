package unnamed;

/** Something drawn in the scene; it hands the renderer its lit model through the two hooks. */
public abstract class Renderable {
    /** The height above the origin (largest -y), stored * -1120945131. */
    int maxNegY;

    /** The lit model of this thing as it stands. */
    protected abstract LitModel getBakedModel();

    /** The lit model of this thing in its current animation frame. */
    protected abstract LitModel getAnimatedModel();
}
