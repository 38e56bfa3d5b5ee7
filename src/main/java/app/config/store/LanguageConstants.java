package app.config.store;

/**
 * "language-area" keys of the language config (language "en" with area "US" gives "en-US").
 */
public class LanguageConstants {

    public static final String zhCn = "zh-CN";

    public static final String enUs = "en-US";
}
