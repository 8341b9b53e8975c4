package unnamed;

public class CameraConfig {
    public static int plane;
}
