package app.editor.model;

/** Why an ImageCache operation failed. */
public class CacheError extends Exception {
    public CacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
