package unnamed;

/** Which palette indices a colour part may take. */
public class ColorValidator {
    /** An index is valid when the part's palette has an entry for it. */
    static boolean isValid(int part, int color, int unused) {
        return color >= 0 && color < AvatarLook.colorsToReplace[part].length;
    }
}
