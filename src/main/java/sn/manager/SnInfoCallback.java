package sn.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.sdk.OrionSDK;

import app.speech.PrefsHelper;

/**
 * Like AppInfoCallback, but it reports through onInterComplete and decides caching on the
 * "disabled" flag instead of status.
 */
public class SnInfoCallback implements SnRequester.SnListener {
    public final SnManager owner;
    public final OrionSDK.SnInfoCallBack callback;
    public final String snKey;
    public final Context context;
    public final AppInfo appInfo;

    public SnInfoCallback(SnManager snManager, OrionSDK.SnInfoCallBack callback, String sn, Context context, AppInfo appInfo) {
        owner = snManager;
        this.callback = callback;
        snKey = sn;
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onComplete(String result) {
        Log.d("SNManager-TAG", "getAppInfo onComplete2:" + result);
        // The caller hears only when snKey is empty, and the result is cached either way.
        if (callback != null && TextUtils.isEmpty(snKey)) {
            callback.onInterComplete(false, result);
        }
        // Parse errors are logged and the cache is left unchanged.
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                JSONObject resultObj = jsonObject.getJSONObject("result");
                if (resultObj != null) {
                    // A disabled SN overwrites the cache with "", so nothing earlier remains for
                    // it.
                    if (resultObj.getBoolean("disabled")) {//拉黑的sn不保存
                        PrefsHelper.put(context, SnManager.getSnInfoFileName(owner), appInfo.getSn(), "");
                    } else {
                        PrefsHelper.put(context, SnManager.getSnInfoFileName(owner), appInfo.getSn(), result);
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
        // Failures are passed on only when snKey is empty and never change the cache.
        if (callback != null && TextUtils.isEmpty(snKey)) {
            callback.onFailed(code, errorMsg);
        }
    }

}
