package unnamed;

public class TextConstants {
    /** The spell name of a target selection whose component names none. */
    static String fallbackName = "Use";
}
