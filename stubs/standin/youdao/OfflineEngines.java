/*
 * Stand-in for the Youdao offline engines' native libraries (yasr, ynmt, ytts: native code that is
 * not served by Maven Central and that this host cannot load). The part behind the native methods
 * of OfflineASR, OfflineNMT and OfflineTTS that runs before a licence (the host routes those native
 * methods here): the activation form, and the licence check at init, which asks the activation
 * service when the device holds no licence. The service (the backend stand-in) always refuses, so
 * no engine gets past its init here.
 */
package standin.youdao;

import android.content.Context;
import android.provider.Settings;

import com.youdao.zhiyun.sdk.common.util.SharedPreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public final class OfflineEngines {

    private OfflineEngines() {
    }

    /** The activation form: appKey, productId, deviceId, salt and sign = md5(appKey+productId+deviceId+salt). */
    public static String params(Context context, String appKey, String productId) {
        String key = appKey == null ? "" : appKey;
        String device = deviceId(context);
        String salt = UUID.randomUUID().toString();
        return "appKey=" + enc(key) + "&productId=" + enc(productId) + "&deviceId=" + enc(device)
                + "&salt=" + enc(salt) + "&sign=" + md5(key + productId + device + salt);
    }

    /** Init of an engine: without a licence for the product, asks the activation service, which calls back. */
    public static void initial(Context context, String productId, Runnable authFromServer) {
        if (!licensed(context, productId)) {
            authFromServer.run();
        }
    }

    /** A licence the activation service gave this device for the product: "productId.deviceId.sign". */
    static boolean licensed(Context context, String productId) {
        String result = SharedPreferencesUtil.getLocalResult(context, productId);
        if (result == null) {
            return false;
        }
        String[] p = result.split("\\.");
        return p.length == 3 && p[0].equals(productId) && p[1].equals(deviceId(context)) && !p[2].isEmpty();
    }

    static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? "device" : id.replaceAll("[^A-Za-z0-9]", "");
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
