package unnamed;

/** A lit model as the interface and avatar code hold it: every one is a LitModel (Model.buildLitModel). */
public class Icon {
}
