/*
 * Receives synthesis events: request details, audio byte chunks, a response code with message, and
 * the end.
 */
package app.tts.engine;

public interface SynthesisListener {

    void onRequest(String url, String text, String speaker, String neonApiVer, boolean isStreaming);

    void onAudio(byte[] audio);

    void onError(int responseCode, String responseMessage);

    void onEnd();
}
