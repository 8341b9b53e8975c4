package unnamed;

/** Only the type of ClientLoop.renderState. */
public class StaticState {
}
