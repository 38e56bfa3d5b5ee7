package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.asr.OfflineASR;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's link from OfflineASR's native methods (library yasr) to the stand-in engine in
 * stubs/standin/youdao/OfflineEngines. With this shadow registered the class is instrumented, so
 * its System.loadLibrary is a no-op and the wrapper runs as on a device with the library.
 */
@Implements(value = OfflineASR.class, isInAndroidSdk = false)
public class ShadowOfflineASR {

    @Implementation
    protected static String params(Context context, String appKey, String productId) {
        return OfflineEngines.params(context, appKey, productId);
    }

    @Implementation
    protected static void nativeInitial(Context context, int lang, String baseDir, int hclgMaxSize) {
        OfflineEngines.Asr.initial(context, lang, baseDir);
    }

    @Implementation
    protected static void nativeStartAsr(boolean staticPadding) {
        OfflineEngines.Asr.start();
    }

    @Implementation
    protected static void nativeInsertData(byte[] data) {
        OfflineEngines.Asr.insert(data);
    }

    @Implementation
    protected static void nativeEndAsr() {
        OfflineEngines.Asr.end();
    }

    @Implementation
    protected static String nativeGetString() {
        return OfflineEngines.Asr.text();
    }

    @Implementation
    protected static void nativeRelease() {
        OfflineEngines.Asr.release();
    }
}
