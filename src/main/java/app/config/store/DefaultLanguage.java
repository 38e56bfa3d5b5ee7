package app.config.store;

/**
 * Default translation pair ("language-area" keys), replaced by the first pair of the language
 * config when LanguageConfigManager builds its maps.
 */
public class DefaultLanguage {

    public static String fromLanguageId = LanguageConstants.zhCn;

    public static String toLanguageId = LanguageConstants.enUs;
}
