/*
 * Builds, once, a fixed list of selectable languages, each pairing a display name, a numeric type
 * and a Locale, and hands it out through a lazily created shared instance. The entry with type 0
 * takes the device's preferred locale at the moment the instance is constructed, so it does not
 * follow later system changes.
 */
package app.language;

import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageManager {

    private static LanguageManager instance;

    private ArrayList<LanguageInfo> languages = new ArrayList<>();

    private LanguageManager() {
        // Types run from 0 to 7 in insertion order, so each entry's type equals its index in the
        // list; type 0 is also the value LanguageSettings.getLanguage returns when nothing is
        // saved.
        languages.add(LanguageInfo.builder()
                .name("自动")
                .type(0)
                .locale(getDefaultLocale())
                .build());
        languages.add(LanguageInfo.builder()
                .name("中文")
                .type(1)
                .locale(Locale.CHINA)
                .build());
        languages.add(LanguageInfo.builder()
                .name("繁体")
                .type(2)
                .locale(Locale.TAIWAN)
                .build());
        languages.add(LanguageInfo.builder()
                .name("英语")
                .type(3)
                .locale(Locale.US)
                .build());
        languages.add(LanguageInfo.builder()
                .name("韩文")
                .type(4)
                .locale(new Locale("ko", "KR"))
                .build());
        languages.add(LanguageInfo.builder()
                .name("泰文")
                .type(5)
                .locale(new Locale("th", "TH"))
                .build());
        languages.add(LanguageInfo.builder()
                .name("日文")
                .type(6)
                .locale(new Locale("ja", "JP"))
                .build());
        languages.add(LanguageInfo.builder()
                .name("西班牙")
                .type(7)
                .locale(new Locale("es", "ES"))
                .build());
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<LanguageInfo> getLanguages() {
        // Returns the live list, so a change one caller makes to it is seen by every other caller.
        return languages;
    }

    private Locale getDefaultLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the first entry of the default LocaleList is the user's
            // top-ranked language; older versions expose only a single default locale.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
