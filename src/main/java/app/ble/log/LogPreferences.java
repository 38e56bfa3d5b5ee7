/*
 * Wraps one private SharedPreferences file as a lazily created process-wide instance, so the log
 * writer can keep numeric counters across restarts. getInstance builds it once from the
 * application context, and later calls return that same instance whatever context they pass.
 */
package app.ble.log;

import android.content.Context;
import android.content.SharedPreferences;

public class LogPreferences {

    public static String PREFS_NAME = "BLE_LOG_SHARE";
    public static LogPreferences instance;
    public final SharedPreferences prefs;

    public LogPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public static LogPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LogPreferences.class) {
                if (instance == null) {
                    instance = new LogPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // crash straight after may lose it.
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public Long getLong(String key, Long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
