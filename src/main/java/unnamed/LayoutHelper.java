package unnamed;

public class LayoutHelper {
    /** The camera key leaves the free camera: it follows the local player again. */
    static void handleCameraKey(int unused) {
        client.cameraMode = 0;
    }
}
