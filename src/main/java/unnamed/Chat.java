package unnamed;

/** What a ClassProvider supplies. */
public interface Chat {
}
