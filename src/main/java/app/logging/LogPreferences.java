/*
 * Lazily created shared wrapper around a private SharedPreferences file named "sp_log" that stores
 * and reads int values; LogFileHandler keeps its current file number here.
 */
package app.logging;

import android.content.Context;
import android.content.SharedPreferences;

public class LogPreferences {
    private static LogPreferences instance;
    private final SharedPreferences sp;

    private String spName = "sp_log";

    private LogPreferences(Context context) {
        this.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static LogPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LogPreferences.class) {
                if (instance == null) {
                    // The Context passed on the first call decides which preferences are opened;
                    // later arguments are ignored.
                    instance = new LogPreferences(context);
                }
            }
        }
        return instance;
    }

    public void putInt2(String key, int value) {
        // apply writes to disk asynchronously, but getInt sees the new value immediately.
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

}
