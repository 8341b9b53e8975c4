package unnamed;

/**
 * Normal of a flat face, of length 256. Stored encoded: x * -1638842253, y * 1162631997, z *
 * 1633526965.
 */
public class FaceNormal {
    int x;
    int y;
    int z;

    /** The packed key (group << 16 | file) of an interface component. */
    static int resolve(CacheDefinition entry) {
        return entry.id * -1132739675;
    }
}
