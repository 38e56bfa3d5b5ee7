package sn.manager;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import j.A;
import j.C;
import j.E;
import j.I;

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
        C.a_2 build = new C().v();
        build.a(5, TimeUnit.SECONDS);
        C Client = build.a();

        E.a_2 requestBuilder = new E.a_2();
        JSONObject content = new JSONObject();
        content.put("sn", sn);
        content.put("version", "v3.3.28");
        content.put("appid", appId);
        // Base64.DEFAULT inserts line breaks, and removing "\n" keeps params on one line inside
        // the JSON.
        content.put("params", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
        Log.d("---BaseIp---TAG---","jinxiparam:" + content.toJSONString());
        I requestBody = I.a(A.b("application/json; charset=utf-8"), content.toJSONString());
        requestBuilder.b(tcpConnectUrl);
        requestBuilder.a(requestBody);
        E Request = requestBuilder.a();
        SpeedLog.record("getHostAndPort request jinxi param;;;;" + msg);
        // The reply is handled later by IpResponseHandler, which stores the host and port.
        Client.a(Request).a(new IpResponseHandler(this,msg,content));
    }

    /**
     * A failed location lookup is only logged, and the second request is never sent.
     */
    @Override
    public void onError(int code, String errorMsg) {
        Log.d("---BaseIp---TAG---","error_code:"+code+";error_msg:"+errorMsg);
    }
}
