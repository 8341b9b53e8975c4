package unnamed;

/** A failure with the context of every method it passed through, added by wrapException. */
public class WrappedException extends RuntimeException {
    public String context;

    WrappedException(Throwable cause, String context) {
        super(cause);
        this.context = context;
    }

    @Override
    public String getMessage() {
        return context + " | " + getCause();
    }
}
