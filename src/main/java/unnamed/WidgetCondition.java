package unnamed;

/** A tone that a SoundSource gives; nothing reads more of it than its type. */
public class WidgetCondition {
}
