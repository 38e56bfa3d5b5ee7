package app.config.store;

/**
 * "language-area" keys of the language config (language "en" with area "us" gives "en-us").
 */
public class LanguageConstants {

    public static final String zhCn = "zh-cn";

    public static final String enUs = "en-us";
}
