package sn.manager;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import asr.speedlog.SpeedLog;

import java.util.concurrent.TimeUnit;

/**
 * IP定位结果回调，获取长连接host和port
 */
public final class IpRequestCallback implements HttpGetTask.HttpCallback {
    public final Context context;
    public final String sn;
    public final String appId;
    public final String tcpConnectUrl;

    public IpRequestCallback(String sn, String appId,String tcpConnectUrl, Context context) {
        this.sn = sn;
        this.appId = appId;
        this.tcpConnectUrl = tcpConnectUrl;
        this.context = context;
    }

    /**
     * Runs on the HttpGetTask worker thread with the IP location body as msg. That body is
     * forwarded, together with sn and appId, as JSON to tcpConnectUrl.
     */
    @Override
    public void onSuccess(String msg) {
        SpeedLog.record("getHostAndPort"," souhu msg;;;;" + msg);
        // Every call builds its own client and request, so nothing is shared between calls.
        OkHttpClient.Builder build = new OkHttpClient().newBuilder();
        build.connectTimeout(5, TimeUnit.SECONDS);
        OkHttpClient Client = build.build();

        Request.Builder requestBuilder = new Request.Builder();
        JSONObject content = new JSONObject();
        content.put("sn", sn);
        content.put("version", "v3.3.28");
        content.put("appid", appId);
        // Base64.DEFAULT inserts line breaks, and removing "\n" keeps params on one line inside
        // the JSON.
        content.put("params", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
        Log.d("---BaseIp---TAG---","jinxiparam:" + content.toJSONString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content.toJSONString());
        requestBuilder.url(tcpConnectUrl);
        requestBuilder.post(requestBody);
        Request Request = requestBuilder.build();
        SpeedLog.record("getHostAndPort request jinxi param;;;;" + msg);
        // The reply is handled later by IpResponseHandler, which stores the host and port.
        Client.newCall(Request).enqueue(new IpResponseHandler(this,msg,content));
    }

    /**
     * A failed location lookup is only logged, and the second request is never sent.
     */
    @Override
    public void onError(int code, String errorMsg) {
        Log.d("---BaseIp---TAG---","error_code:"+code+";error_msg:"+errorMsg);
    }
}
