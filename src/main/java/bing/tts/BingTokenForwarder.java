/*
 * Wraps another TokenCallback and passes each success or error on to it, always replacing the
 * incoming token type with TTSTOKEN.BING; when the wrapped callback is null, both kinds of result
 * are dropped.
 */
package bing.tts;

import com.TTSBingImpl;

import speech.net.service.task.TokenCallback;

public class BingTokenForwarder implements TokenCallback {

    public final TTSBingImpl bingImpl;
    /**
     * May be null; both callbacks check it before forwarding.
     */
    public final TokenCallback delegate;

    public BingTokenForwarder(TTSBingImpl bingImpl, TokenCallback callback) {
        this.bingImpl = bingImpl;
        this.delegate = callback;
    }

    @Override
    public void onSuccess(String ttsToken, TTSBingImpl.TTSTOKEN ttstoken) {
        if (delegate != null) {
            delegate.onSuccess(ttsToken, TTSBingImpl.TTSTOKEN.BING);
        }
    }

    @Override
    public void onError(Throwable throwable, TTSBingImpl.TTSTOKEN ttstoken) {
        if (delegate != null) {
            delegate.onError(throwable, TTSBingImpl.TTSTOKEN.BING);
        }
    }
}
