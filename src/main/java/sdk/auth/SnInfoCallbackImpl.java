/*
 * Receives the three outcomes of a serial-info lookup from the speech SDK, logs each, and posts a
 * matching task to the auth manager's main-thread handler. Failures reach the caller's onError,
 * inner completion reaches onResult, and inter completion reaches onStatus.
 */
package sdk.auth;

import com.cm.speech.sdk.OrionSDK;

import app.tts.result.ResultListener;
import app.common.log.DebugLog;

public class SnInfoCallbackImpl implements OrionSDK.SnInfoCallBack {
    public final AuthManager  authManager;
    public final ResultListener callback;

    public SnInfoCallbackImpl(AuthManager authManager, ResultListener callback) {
        this.authManager=  authManager;
        this.callback  =  callback;
    }

    @Override
    public void onFailed(int i, String s) {
        DebugLog.log("【sdk】获取auth failed 参数1:%s ; 参数2:%s",i,s);
        AuthManager.getHandler(authManager).post(new NotifyAuthFailed(this,i,s));
    }

    @Override
    public void onInnerComplete(boolean b, String s) {
        DebugLog.log("【sdk】获取auth onInnerComplete  国内 参数1:%s ; 参数2:%s",b,s);
        AuthManager.getHandler(authManager).post(new NotifyInnerComplete(this,s,b));
    }

    @Override
    public void onInterComplete(boolean b, String s) {
        DebugLog.log("【sdk】获取auth onInnerComplete  国际 参数1:%s ; 参数2:%s",b,s);
        AuthManager.getHandler(authManager).post(new NotifyInterComplete(this,s,b));
    }
}
