package unnamed;

public class ClientState {
    /** The game's revision, stored x-35987275 (read x500108701). */
    static int revisionCode = 1 * -35987275;
}
