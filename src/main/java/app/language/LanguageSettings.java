/*
 * Persists the chosen language type as an int in a private SharedPreferences file and reads it
 * back, with 0 as the default, through a lazily created shared instance.
 */
package app.language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSettings {

    private final String prefName = "language_setting";
    private final String key = "language_select";
    private Locale locale = Locale.ENGLISH;
    private final SharedPreferences prefs;

    private static volatile LanguageSettings instance;

    private LanguageSettings(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 保存当前选中的语言
     *
     * @param value 类型标识
     */
    public void saveLanguage(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getLanguage already sees the value.
        editor.apply();
    }

    public int getLanguage() {
        return prefs.getInt(key, 0);
    }

    public void setLocale(Locale locale) {
        // Kept only in memory; it is not written to the preferences file.
        this.locale = locale;
    }

    public static LanguageSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageSettings.class) {
                if (instance == null) {
                    // Only the first caller's Context is used; later calls ignore their argument.
                    instance = new LanguageSettings(context);
                }
            }
        }
        return instance;
    }
}
