package sn.manager;

import android.content.Context;

import app.speech.AppAccount;

/**
 * facade for local info reporter
 */
public class LocalInfoFacade {

    /**
     * 上报信息，获取ip
     * @param context 上下文
     * @param deviceMac 设备mac
     * @param deviceBtMac 设备蓝牙mac
     * @param deviceSn 设备sn
     * @param hostUid 设备uid
     * @param appId appid
     */
    public static void reportLocalInfo(Context context, String deviceMac, String deviceBtMac, String deviceSn, String hostUid, String appId, IpInfoCallback ipinfocallback) {
        // Returns immediately. The callback receives the Base64 report on the HTTP worker thread,
        // whether the IP lookup succeeds or fails.
        LocalInfoReporter.getInstance().report(context, deviceMac, deviceBtMac, deviceSn, hostUid, appId,ipinfocallback);
    }

    /**
     * The same uuid the reporter puts under "uuid".
     */
    public static String getUuid(Context context) {
        return AppAccount.getInstance(context).getUuid();
    }
}
