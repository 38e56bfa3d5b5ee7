/*
 * Process-wide entry point for the speech SDK's language configuration. getLanguageInfo starts an
 * asynchronous lookup whose result is posted to a main-looper handler before reaching the caller's
 * listener. setSNLangPath passes a path straight to the SDK.
 */
package sdk.language;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cm.speech.sdk.OrionSDK;
import com.dordeza.lib_asr_ovs.language.DeviceType;

import app.tts.token.TokenListener;
import app.common.log.DebugLog;

public class LanguageManager {
    public static volatile LanguageManager instance;
    public Handler mainHandler;

    public LanguageManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler(LanguageManager languageManager) {
        return languageManager.mainHandler;
    }

    /**
     * Lazy double-checked singleton; the volatile field makes the published instance visible,
     * fully built, to other threads.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public void getLanguageInfo(Context appContext, DeviceType devType, String sn, String appID, String token, String uid, TokenListener callback) {
        // The token is masked in the log, while a null token stays null so its absence is still
        // visible.
        DebugLog.log("[sdk] LanguageConfigTools 准备读取 语言配置  devType %s ; sn %s;  appID %s ; token %s ; userId %s"
                , devType
                , sn
                , appID
                , token == null ? null : "***"
                , uid);
        // The SDK takes the arguments in a different order from this method, and devType is only
        // logged, never passed on.
        OrionSDK.getLanguageInfo(appContext, token, uid, sn, appID, new LanguageCallbackImpl(this, callback));
    }

    public void setSNLangPath(String uPath) {
        DebugLog.log("[sdk] LanguageConfigTools setLanguagePath %s ", uPath);
        OrionSDK.setSNLangPath(uPath);
    }
}
