package app.zip;

/**
 * Progress of ZipUtil's work, reported on the main thread: onStart, onProgress (0-100), then
 * onFinish once with the outcome.
 */
public interface ZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
