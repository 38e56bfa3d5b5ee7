package app.speech.sdk;

import android.content.Context;

import com.cm.speech.ashmem.log.RuntimeUtil;

import java.util.Locale;

/**
 * Sets up the speech SDK's shared state (application context) and holds the speech-synthesis
 * server defaults and the default recognition language.
 */
public class SdkBootstrap {
    public static volatile boolean initialized;

    public static synchronized void init(Context context) {
        if (context != null && RuntimeUtil.getAppContext() == null) {
            RuntimeUtil.setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        initialized = true;
    }

    /** Default recognition language: the device's, as "zh-cn", "en-us"... */
    public static class DefaultLanguageProvider {
        public static String getLanguage() {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            return country.isEmpty() ? locale.getLanguage().toLowerCase()
                    : (locale.getLanguage() + "-" + country).toLowerCase();
        }
    }

    /** Speech-synthesis server: address, audio encoding ("aue") and rate. */
    public static class TtsServerConfig {
        public static final TtsServerConfig INSTANCE = new TtsServerConfig();
        public static volatile String server = "";
        public static volatile String audioType = "2";
        public static volatile String audioRate = "4";

        public static String getServer() {
            return server;
        }

        public static void setServer(String url) {
            server = url == null ? "" : url;
        }

        public static String getAudioType() {
            return audioType;
        }

        public static String getAudioRate() {
            return audioRate;
        }

        public String getServerUrl() {
            return server;
        }
    }
}
