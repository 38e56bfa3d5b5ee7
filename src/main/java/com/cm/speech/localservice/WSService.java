/*
 * Receives audio packets and control commands as started-service Intents and routes each packet to
 * a recognition backend. onStartCommand queues every Intent on a single-thread executor, so
 * packets are handled one at a time in arrival order; init and offline-path Intents only configure
 * and stop there. For data Intents, index 0 registers the session with TenantController and picks
 * a tenant, which is kept in the static tenant field and receives the following packets. A "start"
 * action closes the current tenant, and results come back through the callback set by setCallBack.
 */
package com.cm.speech.localservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;
import com.cm.speech.localservice.results.ResultParser;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.ServiceCallBack;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.localservice.wss.WSSEngine;
import com.cm.speech.sdk.beans.Params;

import asr.speedlog.SpeedLog;
import app.speech.PrefsHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用中间件
 */
public class WSService extends Service {
    public final String TAG = WSService.class.getSimpleName();
    /**
     * Static, so a single tenant is shared by every session and service instance; it changes only
     * on an index-0 packet or a start action.
     */
    public static BaseTenant tenant;
    public byte[] data;
    public int index;
    public DataInfo dataInfo;
    /**
     * The single thread keeps packet order; onDestroy shuts it down and onStartCommand makes a new
     * one if needed.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();


    @Override
    public IBinder onBind(Intent intent) {
        CLog.d(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ResultParser.getParser().setContext(this.getApplicationContext());
        WSSArgs.context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        CLog.d(TAG, "onDestroy");
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        CLog.d(TAG, "onStart");
        super.onStart(intent, startId);

    }

    @Override
    public synchronized int onStartCommand(final Intent intent, int flags, int startId) {
        CLog.d(TAG, "onStartCommand");
        if (WSSArgs.context == null)
            WSSArgs.context = getApplicationContext();
        if (null != intent) {
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    String offlinePath = intent.getStringExtra("offlinepath");
                    if (!TextUtils.isEmpty(offlinePath)) YoudaoSdkManager.setPath(WSService
                            .this, offlinePath);
                    // An offline path is applied above, then these Intents stop without reaching
                    // handleIntent.
                    if (intent.getBooleanExtra("isInit", false) || !TextUtils.isEmpty(offlinePath)) {
                        return;
                    }
                    handleIntent(intent);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getStringExtra("action");
        // A start action only closes and forgets the current tenant, and it carries no audio.
        if (TextUtils.equals(action, "start")) {
            if (null != tenant) {
                String sid = intent.getStringExtra("sid");
                tenant.close(sid);
                tenant = null;
            }
            return;
        }

        data = intent.getByteArrayExtra("data");
        // -100 marks a missing index, and such Intents skip the tenant and go to WSSEngine below.
        // Any negative index, -100 included, is logged as the end of the audio.
        index = intent.getIntExtra("index", -100);
        String params = intent.getStringExtra("params");
        Log.d(TAG, "params:" + params);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Params p = JSON.parseObject(params, Params.class);
        String sid = p.getSid();
        dataInfo = new DataInfo(sid, index, data);
        CLog.d(TAG, "wssservice接收到的index:" + dataInfo.getIndex() + "；sid：" + sid);
        // 最后一包音频表现收到的时间
        if (index < 0) {
            CLog.i(TAG, "recive end time is :" + System.currentTimeMillis());
            SpeedLog.record("wsService recive", "sid::" + sid
                    + ";;index;" + index);
        }
        if (index == 0) {
            SpeedLog.record("wsService recive", "sid::" + sid
                    + ";;index;" + index);
            CLog.d(TAG, "!getNextTenant!");
            getInfo(sid);
            TenantController.getController().putIntent(intent);
            tenant = TenantController.getController().getNextTenant(sid);
        } else {
            // Later packets register the Intent only when the session is unknown, which keeps the
            // tenant chain state set up by the first packet.
            if (null == TenantController.getController().getIntent(sid)) {
                TenantController.getController().putIntent(intent);
            }
        }
        CLog.d(TAG, "index:" + dataInfo.getIndex());
        // Without a tenant, including when getNextTenant returned null, the packet still goes to
        // the WSSEngine helper.
        if (null != tenant && index != -100) {
            CLog.d(TAG, "before send data index:" + dataInfo.getIndex());
            tenant.sendData(dataInfo);
        } else {
            Log.d(TAG, "tenant is null");
            if (intent != null) WSSEngine.getHelper().sendData(dataInfo);
        }
    }

    private void getInfo(String sid) {
        PrefsHelper.put(getApplicationContext(), "asrSin", "sid", sid);
    }

    public static void setCallBack(ServiceCallBack callBack) {
        // The parser becomes the tenants' shared callback and forwards results to the given
        // ServiceCallBack.
        ResultParser.getParser().setServiceCallBack(callBack);
        BaseTenant.setCallBack(ResultParser.getParser());
    }
}
