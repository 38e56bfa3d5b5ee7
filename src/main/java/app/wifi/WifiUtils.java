/*
 * Static helpers that toggle and query Wi-Fi through the system WifiManager, obtained from the
 * application context. Each method first checks its matching permission and skips the manager
 * entirely when that permission is missing. A missing permission makes the two boolean methods
 * return false and getWifiInfo return null, so callers cannot tell a denied permission from Wi-Fi
 * being off.
 */
package app.wifi;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * wifi 工具类
 */
public class WifiUtils {

    public WifiUtils() {
    }

    /**
     * 设置是否启用Wi-Fi
     * 状态无需改变时返回 false
     */
    public static boolean setWifiEnabled(boolean enabled, Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_WIFI_STATE") != PERMISSION_GRANTED) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The manager's result is returned only when a change is requested. Asking for the current
        // state returns false, for example enabled=true while Wi-Fi is already on.
        if (enabled) {
            //未启用则进行启动
            if (!wifiManager.isWifiEnabled()) {
                boolean b = wifiManager.setWifiEnabled(true);
                return b;
            }
        } else {
            if (wifiManager.isWifiEnabled()) {
                boolean b = wifiManager.setWifiEnabled(false);
                return b;
            }
        }
        return false;
    }

    /**
     * 判断Wi-Fi状态
     * 是否启用Wi-Fi
     */
    public static boolean isWifiEnabled2(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") != PERMISSION_GRANTED) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * 通过  WifiManager 的 getConnectionInfo 方法获取 WifiInfo 对象
     * @param context
     * @return 当前连接 wifi 的信息 {@link WifiInfo}
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") != PERMISSION_GRANTED) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
