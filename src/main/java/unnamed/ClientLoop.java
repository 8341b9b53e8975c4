package unnamed;

/** The game loop's render state, handed out by CosineEasing.getStaticState. */
public class ClientLoop {
    static StaticState renderState;
}
