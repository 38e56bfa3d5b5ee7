/*
 * Callback reporting either a result path string or a failure Throwable.
 */
package app.tts.engine;

public interface ResultCallback {

    void onResult(String path);

    void onFailed(Throwable error);
}
