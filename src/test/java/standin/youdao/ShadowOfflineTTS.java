package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.tts.OfflineTTS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's link from OfflineTTS's native methods (library ytts) to the stand-in engine in
 * stubs/standin/youdao/OfflineEngines (see ShadowOfflineASR).
 */
@Implements(value = OfflineTTS.class, isInAndroidSdk = false)
public class ShadowOfflineTTS {

    @Implementation
    protected static String params(Context context, String appKey, String productId) {
        return OfflineEngines.params(context, appKey, productId);
    }

    @Implementation
    protected static void nativeInitial(Context context, int lang, double langSpeed, String basePath, int threadNum) {
        OfflineEngines.Tts.initial(context, lang, langSpeed, basePath);
    }

    @Implementation
    protected static void nativeSynthesizeToFile(String text, String filepath) {
        OfflineEngines.Tts.toFile(text, filepath);
    }

    @Implementation
    protected static String nativeSynthesizeText(String text) {
        return OfflineEngines.Tts.synthesize(text);
    }

    @Implementation
    protected static void nativeEndTts(String sessionId) {
        OfflineEngines.Tts.end(sessionId);
    }

    @Implementation
    protected static void nativeRelease() {
        OfflineEngines.Tts.release();
    }

    @Implementation
    protected static byte[] nativeGetWav() {
        return OfflineEngines.Tts.next();
    }
}
