/*
 * Receives the language-info result from the speech SDK. Unless the text is null or empty, it logs
 * the text and posts it to the language manager's main-thread handler for the caller's listener.
 * Success and failure both deliver a single string to the same listener method.
 */
package sdk.language;

import com.cm.speech.sdk.OrionSDK;

import app.tts.token.TokenListener;
import app.common.log.DebugLog;

public class LanguageCallbackImpl implements OrionSDK.LangsCallBack {
    public final LanguageManager manager;
    public final TokenListener callback;

    public LanguageCallbackImpl(LanguageManager manager, TokenListener callback) {
        this.manager = manager;
        this.callback =callback;
    }

    @Override
    public void onComplete(String s) {
        DebugLog.log("[sdk] getLanguageInfo complete");
        // Null or empty results are dropped, so the caller gets no callback at all.
        if (s == null || s.isEmpty()) {
            DebugLog.log("[sdk] getLanguageInfo is null or empty");
            return;
        }
        DebugLog.log("读取到sdk 返回的json==============");
        DebugLog.log(s);
        DebugLog.log("读取到sdk 返回的json==============");
        LanguageManager.getHandler(manager).post(new NotifyLanguageSuccess(this,s));
    }

    @Override
    public void onFailed(String s, String s1) {
        DebugLog.log("[sdk] getLanguageInfo failed %s", s);
        // On failure the second argument, not the first, is checked for emptiness and forwarded.
        if (s1 == null || s1.isEmpty()) {
            DebugLog.log("[sdk] getLanguageInfo is null or empty");
            return;
        }
        DebugLog.log("读取到sdk 返回的json==============");
        DebugLog.log(s1);
        DebugLog.log("读取到sdk 返回的json==============");
        LanguageManager.getHandler(manager).post(new NotifyLanguageFailed(this,s1));
    }
}
