/*
 * Callback pair for a token request: the raw response text on success, or the failure.
 */
package app.tts.ovs;

public interface TokenListener {
    void onTokenSuccess(String response);
    void onError(Throwable throwable);
}
