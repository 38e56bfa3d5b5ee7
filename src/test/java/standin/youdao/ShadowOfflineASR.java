package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.asr.AuthHelp;
import com.youdao.zhiyun.sdk.asr.OfflineASR;
import com.youdao.zhiyun.sdk.asr.YoudaoASRApplication;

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
        OfflineEngines.initial(context, YoudaoASRApplication.PRODUCT_ID, AuthHelp::authFromServer);
    }
}
