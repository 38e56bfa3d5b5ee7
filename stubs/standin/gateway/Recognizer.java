/*
 * Stand-in for the speech cloud's recognition gateways (no such servers are reachable from here):
 * what they "hear". They recognise nothing: the word is picked from a small list of their own by
 * the amount of audio received (one step per 40-byte device audio frame), and translated with the
 * same list. The words are ones the backend stand-in's dictionary knows. The app sends the
 * device's audio in parts of 9 frames (360 bytes) and not the last part, the end frame, so an
 * utterance of n frames gives the word at (n / 9) mod 8 (27 to 35 frames: "dog").
 */
package standin.gateway;

import java.util.Locale;

public final class Recognizer {
    /** English and Chinese, in the order the audio length picks them. */
    public static final String[][] WORDS = {
            {"apple", "苹果"}, {"banana", "香蕉"}, {"cat", "猫"}, {"dog", "狗"},
            {"water", "水"}, {"school", "学校"}, {"friend", "朋友"}, {"house", "房子"},
    };
    /** Bytes of one device audio frame (20 ms). */
    public static final int FRAME = 40;

    private Recognizer() {
    }

    /** The list index that audioBytes of audio give: (audioBytes / 40) mod 8. */
    public static int index(int audioBytes) {
        return Math.floorMod(audioBytes / FRAME, WORDS.length);
    }

    /** The word heard in language ("zh", "en", "zh-cn", ...; other languages get the English word). */
    public static String recognize(String language, int audioBytes) {
        String[] w = WORDS[index(audioBytes)];
        return isZh(language) ? w[1] : w[0];
    }

    /** The list's translation between English and Chinese; other text or pairs come back unchanged. */
    public static String translate(String text, String from, String to) {
        if (text == null || isZh(from) == isZh(to)) {
            return text;
        }
        for (String[] w : WORDS) {
            if (w[0].equalsIgnoreCase(text.trim()) || w[1].equals(text.trim())) {
                return isZh(to) ? w[1] : w[0];
            }
        }
        return text;
    }

    static boolean isZh(String language) {
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("zh");
    }

    /** Language code of the app's numeric ids (1 zh, 2 en, 3 ko, 4 ja, 5 th, 6 es). */
    static String code(int id) {
        String[] codes = {"", "zh", "en", "ko", "ja", "th", "es"};
        return id > 0 && id < codes.length ? codes[id] : "";
    }
}
