package com.cm.speech.http;

/**
 * A server reply: its text (JSON) and any audio that came with it.
 */
public class HttpResult {
    public String text;
    public byte[] audio;

    public HttpResult() {
    }

    public HttpResult(String text, byte[] audio) {
        this.text = text;
        this.audio = audio;
    }
}
