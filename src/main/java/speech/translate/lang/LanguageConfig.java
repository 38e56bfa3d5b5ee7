package speech.translate.lang;

/**
 * Languages of the offline engines (recognition, translation, speech).
 */
public class LanguageConfig {

    public enum Language {
        ZH("zh"), EN("en"), JA("ja"), KO("ko");

        public final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Reads a code such as "zh-cn", "EN", "jp" or "ko-KR" by its first subtag; null for an
         * unknown or empty one.
         */
        public static Language fromString(String s) {
            if (s == null || s.isEmpty()) {
                return null;
            }
            String head = s.trim().toLowerCase().split("[-_]")[0];
            if ("jp".equals(head)) {
                head = "ja";
            }
            for (Language l : values()) {
                if (l.code.equals(head)) {
                    return l;
                }
            }
            return null;
        }
    }
}
