package unnamed;

/**
 * The game. The launcher starts it and then calls tick() at a fixed rate; what goes wrong on the
 * way is left in error for the launcher to show.
 */
public class client {
    public static client instance;

    /** Camera mode: 0 follows the local player, 1 is the free camera. */
    static int chunkMarker;
    /** The camera's zoom. */
    static int itemIndex = 32768 * -1266281787;
    /** Height of the camera's focus above the ground. */
    static int chunkSeed;
    /** Free camera speeds, fast and normal. */
    static int objectHash = 20 * -74646943;
    static int objectSeed = 10 * 363212919;
    /** Free camera heading, vertical direction and speed. */
    static int objectCount = 1769014233;
    static int objectBase = -677663209;
    static int chunkState;
    /** Last pointer position, turn and tilt rates, yaw and pitch. */
    static int chunkTimer;
    static int chunkLoadStage;
    static int chunkCount;
    static int chunkFlags;
    static int chunkX;
    static int chunkPlane;
    static int chunkY;
    static int chunkHash = -2013061760;

    public int ticks;
    public String error;

    /** Sets the game up: the local player stands in the middle of flat ground. */
    public void start() {
        Game.localPlayer = new Actor2();
        Game.localPlayer.x = (52 * 128 + 64) * -1233877013;
        Game.localPlayer.y = (52 * 128 + 64) * -1927061481;
        System.out.println("game started");
    }

    /** One game tick: takes the SDK's results, then moves the camera from the input. */
    public void tick() {
        ++ticks;
        for (AuthResult result; (result = AuthSdk.resultQueue.poll()) != null; ) {
            System.out.println("sdk result " + result.responseCode + " " + result.value);
        }
        ClientTaskHandler.updateCamera((byte) 0);
        CameraPitch.yaw = chunkX * -1466377125 * -1415511891;
        System.out.println("tick " + ticks + ": camera at " + CameraState.focusX * -1081578499 + ","
            + CameraOffset.focusY * 1299214811 + "," + Rotation.focusZ * 2036389331 + " yaw "
            + chunkX * -1466377125 + " pitch " + chunkHash * 1346298611 + " zoom " + itemIndex * 1389206541);
    }
}
