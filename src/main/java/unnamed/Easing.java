package unnamed;

/** An easing curve from 0..1 to 0..1 (CosineEasing, CubicEasing). */
public interface Easing {
    float ease(float ratio);

    float ease2(float ratio);

    float ease(float ratio, int ignored);
}
