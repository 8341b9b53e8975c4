package unnamed;

/** The interface groups mounted in containers (client.objectCache's WidgetInfo). */
public class SpriteCache {
    /** The input pass over the mounted group's top-level components, within the container's clip and at its origin. */
    static void draw(int group, int left, int top, int right, int bottom, int x, int y, byte unused) {
        if (CacheDefinition.loadGroup(group) && DefinitionCache2.definitions[group] != null) {
            AvatarLook.layoutWidgets(DefinitionCache2.definitions[group], -1, left, top, right, bottom, x, y, 0);
        }
    }
}
