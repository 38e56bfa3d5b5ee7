package bing.remote.speech.callback;

/**
 * Result of a Bing synthesis request: the audio bytes, or the HTTP status (or -1) of the failure.
 */
public interface AudioCallback {

    void onSuccess(byte[] bytes);

    void onError(int code);
}
