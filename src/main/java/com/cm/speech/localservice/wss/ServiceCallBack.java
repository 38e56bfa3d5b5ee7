package com.cm.speech.localservice.wss;

/**
 * Results of a recognition service back to its client.
 */
public interface ServiceCallBack {
    /** A result (JSON) with its error code. */
    void onComplete(int errorCode, String result);

    /** The session failed; the argument names the session. */
    void onFailed(String msg);

    void onClosed();

    void onDestroy();
}
