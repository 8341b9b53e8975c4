package unnamed;

/** Per colour part, the source colour the avatar's second recolour pass replaces. */
public class KitColors {
    public static short[] secondaryColorsToFind;
}
