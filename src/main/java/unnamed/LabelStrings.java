package unnamed;

public class LabelStrings {
    public static final String OK = "OK";
    /** A button component's label when its file gives none: subType 1, subTypes 4 and 5, subType 6. */
    static String defaultLabel = OK;
    static String sharedLabel = "Select";
    static String finalLabel = "Continue";
}
