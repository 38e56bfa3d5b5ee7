package sn.manager;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.speech.PrefsHelper;

/**
 * ip定位回调，返回设备信息
 */
public class LocalInfoUploadCallback implements HttpGetTask.HttpCallback {
    public final LocalInfoReporter reporter;
    public final Context context;
    public final IpInfoCallback callback;

    public LocalInfoUploadCallback(LocalInfoReporter reporter, Context context, IpInfoCallback callback) {
        this.reporter = reporter;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Writes into the reporter singleton's shared params map, so the next report overwrites these
     * keys.
     */
    @Override
    public void onSuccess(String msg) {
        reporter.params.put("ip_version","sohu");
        reporter.params.put("ip",msg);
        // Stored with '+' replaced by '_', so a reader must undo that before decoding. The time is
        // saved alongside in milliseconds, as a string.
        PrefsHelper.put(context.getApplicationContext(), "authInfo", "param_sh", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT).replaceAll("\\+", "_"));
        PrefsHelper.put(context.getApplicationContext(), "authInfo", "param_sh_time", System.currentTimeMillis() + "");
        String info = JSON.toJSONString(reporter.params);
        Log.d(reporter.tag,info);
        // Base64.DEFAULT line breaks are kept here.
        String base64 = Base64.encodeToString(info.getBytes(), Base64.DEFAULT);
        Log.d(reporter.tag,base64);
        callback.onResult(base64);
    }

    /**
     * The error text takes the place of the IP, and "ip_version" keeps whatever an earlier report
     * set. The caller still gets a report.
     */
    @Override
    public void onError(int code, String errorMsg) {
        reporter.params.put("ip",errorMsg);
        String info = JSON.toJSONString(reporter.params);
        Log.d(reporter.tag,info);
        String base64 = Base64.encodeToString(info.getBytes(), Base64.DEFAULT);
        Log.d(reporter.tag,base64);
        callback.onResult(base64);
    }
}
