package unnamed;

import java.util.Arrays;

/**
 * Runs the scripts of interface events. Stand-in: the script engine is not part of this code, so
 * running an event reports its component and payload.
 */
public class ScriptEvents {
    /** The events run so far. */
    static int count;

    static void run(ColorTags event) {
        ++count;
        System.out.println("script " + Arrays.toString(event.values) + " of component "
            + (event.handle == null ? -1 : event.handle.id * -1132739675));
    }

    /** A component changed (its scroll position): an event of that component runs. */
    static void fire(CacheDefinition component, byte unused) {
        ColorTags event = new ColorTags();
        event.handle = component;
        run(event);
    }
}
