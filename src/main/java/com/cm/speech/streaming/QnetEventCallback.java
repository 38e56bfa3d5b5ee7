package com.cm.speech.streaming;

/**
 * Events of one qnet connection, called from the native qnet library (see Streaming.qnetCreate).
 * Each long is the library's error code or response serial number.
 */
public interface QnetEventCallback {
    void onBackendErrorEvent(long err);

    void onConnectEvent(long err);

    void onConnectionClosedEvent(long err);

    void onDataReceived(byte[] header, byte[] data, long respSn);
}
