package unnamed;

/**
 * Sum of the normals of the smooth faces around a vertex. magnitude counts those faces. The
 * fields are stored encoded: x * 1117021389, y * 1862833135, z * -649152725, magnitude *
 * 911819467.
 */
public class VertexNormal {
    int x;
    int y;
    int z;
    int magnitude;

    VertexNormal() {
    }

    /** Copies the other normal's (encoded) values. */
    VertexNormal(VertexNormal other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        this.magnitude = other.magnitude;
    }
}
