package sn.manager;

import android.content.Context;

import speech.config.BaseConfigController;
import asr.speedlog.SpeedLog;

/**
 * ip定位
 */
public class IpLocator {

    /**
     * Chains two requests: a GET to ip_location_url, then on success a POST to tcp_connect_url. It
     * returns at once, and mAppKey is sent as the sn.
     */
    public static void queryLocation(Context context, String mAppKey, String appId) {
        String tcpConnectUrl = BaseConfigController.getInstance().getSdkConfig(context).getString("tcp_connect_url");
        String ipLocationUrl = BaseConfigController.getInstance().getSdkConfig(context).getString("ip_location_url");
        SpeedLog.record("getHostAndPort"," time;;;" + tcpConnectUrl);
        new HttpGetTask(ipLocationUrl)
                .start(new IpRequestCallback(mAppKey, appId,tcpConnectUrl, context));
    }
}
