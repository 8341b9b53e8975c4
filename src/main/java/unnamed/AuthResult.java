package unnamed;

/** A sign-in or purchase result as the game receives it. */
public class AuthResult {
    public final String value;
    public final int responseCode;

    public AuthResult(String value, int responseCode) {
        this.value = value;
        this.responseCode = responseCode;
    }
}
