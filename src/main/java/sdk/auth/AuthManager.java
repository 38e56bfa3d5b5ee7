/*
 * Process-wide front for the speech SDK's device-serial and logging calls. getSnInfo builds an
 * app-info record and starts an asynchronous lookup. Its callback posts results to this object's
 * main-looper handler, so the caller's listener runs on the main thread. The other methods are
 * synchronous pass-throughs that log what they send or return.
 */
package sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cm.speech.sdk.OrionSDK;

import app.tts.result.ResultListener;
import app.common.log.DebugLog;
import sn.manager.AppInfo;

public class AuthManager {

    public static volatile AuthManager instance;
    public Handler mainHandler;

    public AuthManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; because instance is volatile, a thread that reads it as non-null
     * sees a fully built object.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(AuthManager authManager) {
        return authManager.mainHandler;
    }

    public String checkCacheWithSN(Context appContext, String sn) {
        String cachedSnInfo = OrionSDK.getSnCashedInfo(appContext, sn);
        DebugLog.log("【sdk】checkCacheWithSN sn %s return %s", sn, cachedSnInfo);
        return cachedSnInfo;
    }


    public void getSnInfo(Context appContext, String appKey, String sn, String sdkUid, String sdkVersion, boolean isAisKing, ResultListener callback) {
        // Two fields are passed as empty strings. The type flag is 2 when isAisKing is true and 1
        // otherwise.
        AppInfo appInfo = new AppInfo(
                appKey,
                "",
                "",
                sn,
                sdkUid,
                isAisKing ? 2 : 1,
                sdkVersion
        );
        DebugLog.log("【sdk】getSnInfo appInfo %s", appInfo);
        OrionSDK.getSnInfo(appContext, appInfo, new SnInfoCallbackImpl(this, callback));
    }

    public void setLogDir(String uPath, Context appContext) {
        DebugLog.log("设置 log  path %s", uPath);
        OrionSDK.setLogDir(appContext, uPath);
    }

    public void writeTtsLog(String s) {
        DebugLog.log("设置 log  info %s", s);
        // Appends the current millisecond time so each SDK log line records when it was written.
        OrionSDK.writeTTSLog(s + "  time " + System.currentTimeMillis());
    }

    public String getServerEmail(Context appContext, String sn) {
        String serverEmail = OrionSDK.getServerEmail(appContext, sn);
        DebugLog.log("获取 sdk email %s sn %s", serverEmail, sn);
        return serverEmail;
    }


    public String getServerPhone(Context appContext, String sn) {
        String serverPhone = OrionSDK.getServerPhone(appContext, sn);
        DebugLog.log("获取 sdk pahone %s  sn %s", serverPhone, sn);
        return serverPhone;
    }
}
