package unnamed;

/** Which component groups are loaded. */
public class LoadedFlags {
    static boolean[] groupLoaded;
}
