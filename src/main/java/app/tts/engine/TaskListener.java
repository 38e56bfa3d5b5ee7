/*
 * Callback reporting a synthesis success with text, audio path, device and parameters, or a
 * failure.
 */
package app.tts.engine;

public interface TaskListener {
    void onSuccess(String synthesisText,String audioPath,String deviceId,String[] params);
    void onFailure(int progress, String synthesisText);
}
