/*
 * Wraps the private "sp_download" SharedPreferences file as a process-wide singleton for storing,
 * reading and removing long values by key.
 */
package app.net.download.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载需要存入的参数
 */
public class DownloadPreferences {

    public final SharedPreferences prefs;
    public String spName = "sp_download";
    public static volatile DownloadPreferences instance;

    public DownloadPreferences(Context context) {
        // spName is already set here because field initializers run before the constructor body.
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static DownloadPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadPreferences.class) {
                // Only the first caller's context is used; contexts passed to later getInstance
                // calls are ignored.
                if (instance == null) {
                    instance = new DownloadPreferences(context);
                }
            }
        }
        return instance;
    }

    public void putLong2(String key, Long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public Long getLong(String key, Long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void remove2(String key) {
        prefs.edit().remove(key).apply();
    }
}
