package app.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's UI language: a type of LanguageManager (0 follows the system, 1 Chinese, 2
 * Traditional Chinese, 3 English, ...) kept in LanguageSettings and applied to each context.
 */
public class LocaleUtils {

    private static Locale systemLocale;

    public static void init(Context context) {
        systemLocale = readSystemLocale();
        LanguageSettings.getInstance(context).setLocale(getLocale(context));
    }

    public static Locale getSystemLocale(Context context) {
        return systemLocale != null ? systemLocale : readSystemLocale();
    }

    /** The locale chosen in the settings; type 0 (or none) is the system's. */
    public static Locale getLocale(Context context) {
        int type = LanguageSettings.getInstance(context).getLanguage();
        if (type <= 0 || type >= LanguageManager.getInstance().getLanguages().size()) {
            return getSystemLocale(context);
        }
        return LanguageManager.getInstance().getLanguages().get(type).getLocale();
    }

    /** Stores the language and applies it to the given context's resources. */
    public static void setLocale(Context context, int type) {
        LanguageSettings.getInstance(context).saveLanguage(type);
        update(context);
    }

    public static void setAppLanguage(Context context, int type) {
        setLocale(context, type);
    }

    public static Context wrap(Context context) {
        Locale locale = getLocale(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    public static void update(Context context) {
        Locale locale = getLocale(context);
        LanguageSettings.getInstance(context).setLocale(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale readSystemLocale() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }
}
