/*
 * Base for tenants that turn text into speech over TTSSocketClient. startTTS builds the request
 * JSON, replaces any previous client and connects, and onConnected sends the framed request once
 * the socket is up. Subclasses supply onTTSResult, which receives null both when no request can be
 * built and just before the request is sent.
 */
package com.cm.speech.localservice.cmcm;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.localservice.TenantController;

public  abstract class TTSTenant implements TTSSocketClient.SocketCallBack {

    public TTSSocketClient socketClient;
    public String text;
    public String sid;
    public String lang;
    public String header;
    public final String TAG = TTSTenant.class.getSimpleName();
    public String end = "cmcm_audio_end";

    /**
     * Sends the end marker text only while the client is connected.
     */
    private void sendEnd() {

        if (socketClient.isConnected())
            socketClient.send(end.getBytes());
    }

    @Override
    public void onConnected() {

        Log.d(TAG, "onConnected : tts param:" + header);
        if (TextUtils.isEmpty(header)) {
            onTTSResult(null);
            return;
        } else {
            onTTSResult(null);
            socketClient.send(TTSHeader.getHead(header));
            socketClient.send(header.getBytes());
        }
    }

    @Override
    public void onDisconnected(Exception e) {
        Log.d(TAG, "onDisconnected");
    }

    @Override
    public void onRecive(int errorno, String result) {
        Log.d(TAG, "onRecive:" + result);
    }

    /**
     * An empty JSON from TTSHeader.getJson ends the call with onTTSResult(null) and no connection;
     * otherwise the previous client is disconnected and dropped, and each call connects a new
     * client with this tenant as its callback.
     */
    public void startTTS(String lastSid, String lastLang, String content) {
        header = TTSHeader.getJson(TenantController.getController().getIntent(lastSid), lastLang, content);
        if (TextUtils.isEmpty(header)) {
            onTTSResult(null);
            return;
        }
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        socketClient = new TTSSocketClient();
        socketClient.setSocketCallBack(this);
        socketClient.connect(lastSid);
    }

    public abstract void onTTSResult(byte[] result);

}
