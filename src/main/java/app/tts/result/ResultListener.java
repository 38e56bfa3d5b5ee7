/*
 * Receives a status with a success flag, errors, and result strings marked final or not.
 */
package app.tts.result;

public interface ResultListener {
    void onStatus(boolean success,
                  String status);

    void onError(Throwable error);

    void onResult(boolean isFinal,
                  String result);
}
