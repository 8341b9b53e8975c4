package unnamed;

/** The component a click under the pointer goes to this frame. */
public class ClickTarget {
    static CacheDefinition target;
}
