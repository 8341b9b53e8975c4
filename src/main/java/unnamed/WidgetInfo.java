package unnamed;

/** An interface group mounted in a container, kept in client.objectCache under its key. */
public class WidgetInfo {
    /** 0 when it takes the pointer; stored * -1837811007. */
    int visibility;
    /** The mounted group; stored * 2132681723. */
    int groupId;
}
