package standin.youdao;

import android.content.Context;

import com.youdao.zhiyun.sdk.nmt.OfflineNMT;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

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
        OfflineEngines.Nmt.init(context, licenseFileName, modelDir);
    }

    @Implementation
    protected static String nativeCommitVersion() {
        return "standin-1";
    }

    @Implementation
    protected static void nativeRelease() {
        OfflineEngines.Nmt.release();
    }

    @Implementation
    protected static String nativeTranslate(String text) {
        return OfflineEngines.Nmt.translate(text);
    }

    @Implementation
    protected static String nativeSignatureMD5(Context context) {
        return OfflineEngines.md5(context.getPackageName());
    }

    @Implementation
    protected static boolean nativeCheckPermission(Context context) {
        return OfflineEngines.Nmt.ready();
    }

    @Implementation
    protected static ArrayList<String> nativeTranslateSentences(ArrayList<String> sentences) {
        ArrayList<String> out = new ArrayList<>();
        for (String s : sentences) {
            out.add(OfflineEngines.Nmt.translate(s));
        }
        return out;
    }
}
