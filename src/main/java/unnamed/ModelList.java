package unnamed;

public class ModelList {
    /** Keeps the free camera's focus on the loaded map. */
    static void processCameraInput(byte unused) {
        int x = Math.max(0, Math.min(104 * 128 - 1, CameraState.focusX * -1081578499));
        int y = Math.max(0, Math.min(104 * 128 - 1, CameraOffset.focusY * 1299214811));
        CameraState.focusX = x * 1046301013;
        CameraOffset.focusY = y * -368827821;
    }
}
