package app.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The speech SDK's account: identifiers, keys and network tuning, kept in the "sdk_account"
 * preferences file so they outlive the process. One instance per application.
 */
public class AppAccount {
    public static final String FILE = "sdk_account";
    public static volatile AppAccount instance;

    public final SharedPreferences sp;
    public final Context context;

    public AppAccount(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppAccount getInstance(Context context) {
        if (instance == null) {
            synchronized (AppAccount.class) {
                if (instance == null) {
                    instance = new AppAccount(context);
                }
            }
        }
        return instance;
    }

    public static AppAccount forContext(Context context) {
        return getInstance(context);
    }

    public static AppAccount get(Context context) {
        return getInstance(context);
    }

    public static AppAccount of(Context context) {
        return getInstance(context);
    }

    public String str(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value == null ? "" : value).apply();
    }

    public int num(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putNum(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** Random id made once per install. */
    public synchronized String getUuid() {
        String uuid = str("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            put("uuid", uuid);
        }
        return uuid;
    }

    /** The Android id, or the install uuid where there is none. */
    public String getDeviceId() {
        String id = str("deviceId");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = getUuid();
            }
            put("deviceId", id);
        }
        return id;
    }

    public String getRegion() { return str("region"); }
    public void setRegion(String v) { put("region", v); }
    public String getSn() { return str("sn"); }
    public void setSn(String v) { put("sn", v); }
    public String getAppKey() { return str("appKey"); }
    public void setAppKey(String v) { put("appKey", v); }
    /** The key the sid is signed with: the app key. */
    public String getKey() { return getAppKey(); }
    public String getAppId() { return str("appId"); }
    public void setAppId(String v) { put("appId", v); }
    public String getAppToken() { return str("appToken"); }
    public void setAppToken(String v) { put("appToken", v); }
    public String getUid() { return str("uid"); }
    public void setUid(String v) { put("uid", v); }
    /** Account token; the offline engines use it as their app key. */
    public String getToken() { return str("token"); }
    public void setToken(String v) { put("token", v); }
    public String getHost() { return str("host"); }
    public void setHost(String v) { put("host", v); }
    public int getPort() { return num("port", 0); }
    public void setPort(int v) { putNum("port", v); }
    public String getLogDir() { return str("logDir"); }
    public void setLogDir(String v) { put("logDir", v); }
    public String getYoudaoState() { return str("youdaoState"); }
    public void setYoudaoState(String v) { put("youdaoState", v); }
    public String getPhone() { return str("phone"); }
    public void setPhone(String v) { put("phone", v); }
    public String getEmail() { return str("email"); }
    public void setEmail(String v) { put("email", v); }
    /** 1 turns TCP_NODELAY on. */
    public int getNoDelay() { return num("noDelay", 1); }
    public void setNoDelay(int v) { putNum("noDelay", v); }
    /** Milliseconds of quiet after a whole TCP packet. */
    public int getDelay() { return num("delay", 0); }
    public void setDelay(int v) { putNum("delay", v); }
    /** Milliseconds between audio frames sent over TCP. */
    public int getSleepTime() { return num("sleepTime", 0); }
    public void setSleepTime(int v) { putNum("sleepTime", v); }
}
