package unnamed;

/** Set when the hovered component was passed this frame. */
public class HoverState {
    static boolean interactive;
}
