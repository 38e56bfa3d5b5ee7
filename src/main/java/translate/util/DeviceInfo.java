package translate.util;

import android.os.Build;

/** Device facts sent with a translation request. */
public class DeviceInfo {
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
