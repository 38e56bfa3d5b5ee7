/*
 * Keeps one Intent per session id and uses extras on it to choose which backend (tenant) serves
 * that session. putIntent stores the Intent and seeds the "next" and "mttenant" extras from the
 * tenant_info JSON in its params. Each getNextTenant call reads "next", records it as "current",
 * returns the matching tenant and advances "next", so repeated calls walk a fallback chain until
 * null. The stored Intent is the caller's own object, and every change is made on it.
 */
package com.cm.speech.localservice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.cmcm.CmTenant;
import com.cm.speech.localservice.jicheng.Jicheng;
import com.cm.speech.localservice.offline.YDTenant;
import com.cm.speech.localservice.wss.WSSEngine;
import com.cm.speech.sdk.beans.Params;

import java.util.HashMap;
import java.util.Map;

public class TenantController {
    public final String TAG = TenantController.class.getSimpleName();
    public static TenantController controller;
    /**
     * Maps a session id to its Intent; an entry stays until clear is called for that id.
     */
    public volatile Map<String, Intent> map = new HashMap<>();

    public TenantController() {
    }

    public static TenantController getController() {
        if (null == controller) {
            controller = new TenantController();
        }
        return controller;
    }

    public void putIntent(Intent intent) {
        String params = intent.getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            Params p = JSON.parseObject(params, Params.class);
            // Resets the retry count to 1 each time a session is registered; a second putIntent
            // for the same sid replaces the earlier Intent.
            intent.removeExtra("retryTimes");
            intent.putExtra("retryTimes", 1);
            map.put(p.getSid(), intent);
            String info = p.getTenant_info();
            JSONObject json = null;
            if (!TextUtils.isEmpty(info)) {
                json = JSON.parseObject(info);
            }
            Log.d(TAG, "tenantInfo:" + info);
            // Without tenant_info, "next" is empty, so getNextTenant returns null unless the
            // session is offline.
            if (null == json) {
                map.get(p.getSid()).putExtra("next", "");
                map.get(p.getSid()).putExtra("mttenant", "google");
            } else {
                map.get(p.getSid()).putExtra("next", json.getString("gateway"));
                map.get(p.getSid()).putExtra("mttenant", json.getString("mt"));
            }
            Log.d(TAG, "next:" + map.get(p.getSid()).getStringExtra("next")
                    + ";mttenant:" + map.get(p.getSid()).getStringExtra("mttenant"));
        }
    }

    public void clear(String sid) {
        if (map.containsKey(sid)) {
            map.remove(sid);
        }
    }

    public Intent getIntent(String sid) {
        return map.get(sid);
    }

    public void clearCurrentName(String sid) {
        if (getIntent(sid) != null) {
            getIntent(sid).putExtra("current", "");
        }
    }

    /**
     * Gives "" only when no Intent is stored; otherwise it returns the "current" extra, which
     * stays null until getNextTenant or clearCurrentName sets it.
     */
    public String getCurrentName(String sid) {
        return getIntent(sid) == null ? "" : getIntent(sid).getStringExtra("current");
    }

    public BaseTenant getNextTenant(String sid) {
        Intent intent = map.get(sid);
        if (null != intent) {
            String params = intent.getStringExtra("params");
            if (!TextUtils.isEmpty(params)) {
                Params p = JSON.parseObject(params, Params.class);
                int st = p.getServerType();
                String next = getIntent(sid) == null ? "" : getIntent(sid).getStringExtra("next");
                // Recorded before the checks below, so "current" names the value tried even when
                // no tenant is found; the offline branch overwrites it.
                map.get(sid).putExtra("current", next);
                String mt = getIntent(sid) == null ? "" : getIntent(sid).getStringExtra("mttenant");
                boolean isOffline = p.isOffline();
                CLog.d(TAG, "serverType:" + st + ";next:" + next + ";mt:" + mt + ";OFFLINE:" + isOffline);
                if (isOffline) {
                    map.get(sid).putExtra("current", "isOffline");
                    CLog.d(TAG,"tenant is:isOffline");
                    return new YDTenant();
                }

                // Server type 10001 accepts only the orion gateway, and anything else yields null.
                if (st == 10001) {
                    if (TextUtils.equals(next, "orion")) {
                        CLog.d(TAG,"tenant is:orion");
                        map.get(sid).putExtra("next", "");
                        CLog.d(TAG,"tenant is:orion");
                        return WSSEngine.getHelper();

                    } else
                        return null;
                } else {

                    // Worked chain: gateway cmcm with mt jicheng returns CmTenant with protocol
                    // "0" and sets next to jicheng. The next call returns Jicheng and clears next,
                    // and a third call returns null. With any other mt the protocol is "400" and
                    // the chain ends after CmTenant.
                    if (TextUtils.equals(next, "cmcm")) {
                        boolean isJicheng = TextUtils.equals("jicheng", mt);
                        map.get(sid).putExtra("next",
                            isJicheng ? "jicheng" : "");
                        p.setProtocol(isJicheng ? "0" : "400");
                        // The protocol change is written back into the params JSON so later
                        // readers of the Intent see it.
                        getIntent(sid).putExtra("params", JSON.toJSONString(p));
                        CLog.d(TAG, "tenant is:cmcm；use jicheng:" + isJicheng);
                        return new CmTenant();
                    } else if (TextUtils.equals(next, "orion")) {
                        boolean isJicheng = TextUtils.equals("jicheng", mt);
                        map.get(sid).putExtra("next",
                            isJicheng ? "jicheng" : "");
                        p.setProtocol(isJicheng ? "0" : "400");
                        getIntent(sid).putExtra("params", JSON.toJSONString(p));
                        CLog.d(TAG, "tenant is:orion");
                        return WSSEngine.getHelper();
                    } else if (TextUtils.equals(next, "jicheng")) {
                        map.get(sid).putExtra("next", "");
                        CLog.d(TAG, "tenant is:Jicheng");
                        return new Jicheng();
                    }
                }
            }
        }
        return null;
    }

}
