package unnamed;

/** The loaded map's ground: settings and heights per plane and tile (104 tiles a side). */
public class Collision2 {
    public static byte[][][] tileSettings = new byte[4][104][104];
    public static int[][][] tileHeights = new int[4][105][105];
    /** The collision flags per plane. */
    static CameraHelper[] collisionMaps = {new CameraHelper(), new CameraHelper(), new CameraHelper(), new CameraHelper()};
}
