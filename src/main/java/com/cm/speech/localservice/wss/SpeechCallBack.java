/*
 * Receives the outcomes of a WebSocket speech session: its opening, closing, failure and text
 * messages.
 */
package com.cm.speech.localservice.wss;

import okhttp3.WebSocket;

public interface SpeechCallBack {

    void onClose(String result);

    void onFailure(String result);

    void onMessage(String result);

    void onOpen(WebSocket webSocket);

}
