package sn.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.sdk.OrionSDK;

import app.speech.PrefsHelper;

/**
 * Caches the app info response per SN and forwards it to the caller only when no SN key was given.
 */
public class AppInfoCallback implements SnRequester.SnListener {
    public final SnManager owner;
    public final OrionSDK.SnInfoCallBack callback;
    public final String snKey;
    public final Context context;
    public final AppInfo appInfo;

    public AppInfoCallback(SnManager snManager, OrionSDK.SnInfoCallBack callback, String sn, Context context, AppInfo appInfo) {
        owner = snManager;
        this.callback = callback;
        snKey = sn;
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onComplete(String result) {
        Log.d("SNManager-TAG", "getAppInfo onComplete1:" + result);
        // When snKey is set, the result is only cached and the caller is not told.
        if (callback != null && TextUtils.isEmpty(snKey)) {
            callback.onInnerComplete(false, result);
        }
        // Parse errors are logged and the cache is left as it was. A response without "result"
        // writes nothing.
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                if (resultObj != null) {
                    // Cached under appInfo's sn, not snKey. Status 0 or 1 stores the raw response,
                    // and any other status stores "" so no older response is left.
                    int status = resultObj.getInteger("status");//status为0或1时才保存到本地
                    if (status == 0 || status == 1) {
                        PrefsHelper.put(context, SnManager.getSnInfoFileName(owner), appInfo.getSn(), result);
                    } else {
                        PrefsHelper.put(context, SnManager.getSnInfoFileName(owner), appInfo.getSn(), "");
                    }
                }
            }
        } catch (Exception e) {
            Log.d("SNManager-TAG", e.getMessage());
        }
    }

    @Override
    public void onFailed2(int code, String errorMsg) {
        Log.d("SNManager-TAG", "getAppInfo onFailed:" + errorMsg);
        // Failures never touch the cache.
        if (callback != null && TextUtils.isEmpty(snKey)) {
            callback.onFailed(code, errorMsg);
        }
    }
}
