package unnamed;

import java.util.ArrayDeque;

/** The queue on which the SDK's listener hands results to the game, which takes them each tick. */
public class AuthSdk {
    public static final AuthSdk resultQueue = new AuthSdk();

    final ArrayDeque<AuthResult> results = new ArrayDeque<>();

    public synchronized void enqueue(AuthResult result, int unused) {
        results.addLast(result);
    }

    public synchronized AuthResult poll() {
        return results.pollFirst();
    }
}
