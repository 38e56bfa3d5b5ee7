package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.tts.AuthHelp;
import com.youdao.zhiyun.sdk.tts.OfflineTTS;
import com.youdao.zhiyun.sdk.tts.YoudaoTTSApplication;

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
        OfflineEngines.initial(context, YoudaoTTSApplication.PRODUCT_ID, AuthHelp::authFromServer);
    }
}
