package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.nmt.AuthHelp;
import com.youdao.zhiyun.sdk.nmt.OfflineNMT;
import com.youdao.zhiyun.sdk.nmt.YoudaoNMTApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's link from OfflineNMT's native methods (library ynmt) to the stand-in engine in
 * stubs/standin/youdao/OfflineEngines (see ShadowOfflineASR).
 */
@Implements(value = OfflineNMT.class, isInAndroidSdk = false)
public class ShadowOfflineNMT {

    @Implementation
    protected static String params(Context context, String appKey, String productId) {
        return OfflineEngines.params(context, appKey, productId);
    }

    @Implementation
    protected static void nativeInit(Context context, String licenseFileName, String modelDir, int threadNum) {
        OfflineEngines.initial(context, YoudaoNMTApplication.PRODUCT_ID, AuthHelp::authFromServer);
    }
}
