package unnamed;

public class ClientState2 {
    /** The pointer mode while a finger drags on the screen. */
    public static final int pointerDragMode = 1;
}
