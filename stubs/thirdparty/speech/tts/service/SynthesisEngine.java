package thirdparty.speech.tts.service;

import java.util.regex.Pattern;

/**
 * Stand-in for the speech service client inside the Bing/Azure TTS library the app copies
 * (com.microsoft.speech.tts; not served by Maven Central): only the members the app calls.
 * A locale is supported when a subscription key is set and the locale is a language-region
 * tag such as "en-US" or "zh-CN".
 */
public class SynthesisEngine {
    static final Pattern LOCALE = Pattern.compile("[a-z]{2,3}-[A-Z]{2}");

    public final String subscriptionKey;

    public SynthesisEngine(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public boolean isSupported(String locale) {
        return subscriptionKey != null && !subscriptionKey.isEmpty()
                && locale != null && LOCALE.matcher(locale).matches();
    }
}
