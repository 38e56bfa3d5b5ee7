/*
 * Logging contract with info, warning and error levels; the error level also takes a throwable.
 */
package app.editor.model;

public interface Logger2 {
    void logInfo(String message);

    void logError(String message, Throwable throwable);

    void logWarning(String message);
}
