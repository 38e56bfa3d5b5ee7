package speech.net.service.task;

import com.TTSBingImpl;

/**
 * Result of a Bing speech token request: the token, or why there is none.
 */
public interface TokenCallback {

    void onSuccess(String token, TTSBingImpl.TTSTOKEN type);

    void onError(Throwable throwable, TTSBingImpl.TTSTOKEN type);
}
