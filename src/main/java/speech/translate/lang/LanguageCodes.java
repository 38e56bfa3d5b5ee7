package speech.translate.lang;

/**
 * Turns a language code of the offline packs ("ZH", "en", "jp"...) into the engine's language.
 */
public class LanguageCodes {
    public static LanguageConfig.Language toCode(String s) {
        return LanguageConfig.Language.fromString(s);
    }
}
