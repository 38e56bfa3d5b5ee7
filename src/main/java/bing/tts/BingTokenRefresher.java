/*
 * Completes a token request for a pending text. A new token is logged, the engine's outstanding
 * tasks are cancelled, and the token is stored before the text is synthesized. A failed request is
 * logged with its message, and a fixed token-failure error goes to the listener when one exists.
 */
package bing.tts;

import com.TTSBingImpl;
import com.dordeza.lib_base_command.enums.TtsType;

import app.common.log.DebugLog;
import speech.net.service.task.TokenCallback;

public class BingTokenRefresher implements TokenCallback {

    public final TTSBingImpl bingImpl;
    public final String pendingText;

    public BingTokenRefresher(TTSBingImpl bingImpl, String pendingText) {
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
