package unnamed;

/** The interface components that are up on the screen (the game's root group). */
public class Widgets {
    static CacheDefinition[] entries;
}
