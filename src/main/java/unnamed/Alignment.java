package unnamed;

/** A component's alignment; every component starts with DEFAULT. */
public class Alignment {
    public static final Alignment DEFAULT = new Alignment();
}
