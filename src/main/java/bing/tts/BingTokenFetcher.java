/*
 * Reacts to a token request made on behalf of one saved piece of text. On success it logs the
 * token, cancels the engine's pending tasks, stores the new token and then synthesizes the saved
 * text. On failure it logs the cause and, if a listener is set, reports a fixed token-failure
 * error to it.
 */
package bing.tts;

import com.TTSBingImpl;
import com.dordeza.lib_base_command.enums.TtsType;

import app.common.log.DebugLog;
import speech.net.service.task.TokenCallback;

public class BingTokenFetcher implements TokenCallback {

    public final TTSBingImpl bingImpl;
    public final String pendingText;
    public BingTokenFetcher(TTSBingImpl bingImpl, String pendingText) {
        this.bingImpl = bingImpl;
        this.pendingText = pendingText;
    }

    @Override
    public void onSuccess(String ttsToken, TTSBingImpl.TTSTOKEN ttstoken) {
        DebugLog.info("[tts] token ttsToken %s , type is %s", ttsToken, ttstoken.info);
        TTSBingImpl.cancelTasks(bingImpl);
        TTSBingImpl.setToken(bingImpl, ttsToken);
        TTSBingImpl.synthesize(bingImpl, pendingText);
    }

    @Override
    public void onError(Throwable throwable, TTSBingImpl.TTSTOKEN ttstoken) {
        DebugLog.info("[tts] token error %s , type is %s", throwable.getMessage(), ttstoken.info);
        if (TTSBingImpl.getListener(bingImpl) != null) {
            TTSBingImpl.getListener(bingImpl).onError2(TtsType.bing, new Throwable("token 获取失败"));
        }
    }
}
