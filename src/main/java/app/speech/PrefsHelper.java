package app.speech;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access for the speech SDK, one preferences file per name. get returns a value
 * of the default's type (String, Integer, Long, Float or Boolean); put stores by the value's type.
 */
public class PrefsHelper {
    /** File used by the forms that take no file name. */
    public static final String DEFAULT_FILE = "speech_prefs";

    public static Object get(Context context, String file, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, def == null ? null : String.valueOf(def));
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(Context context, String key, String def) {
        return (String) get(context, DEFAULT_FILE, key, def);
    }

    public static void putString(Context context, String key, String value) {
        put(context, DEFAULT_FILE, key, value);
    }
}
