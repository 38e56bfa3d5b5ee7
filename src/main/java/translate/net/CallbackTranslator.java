package translate.net;

import android.content.Context;

import com.melrario.trans.libs.ITranslateObserver;
import com.melrario.trans.libs.TranslateInfo;
import com.melrario.trans.libs.TranslateSDK;

import translate.model.TranslateRequest;

/**
 * Translates on the calling thread and reports to an observer: a result when the service
 * answered, else a network error.
 */
public class CallbackTranslator {

    public static void translateWithCallback(Context context, TranslateRequest request, ITranslateObserver observer, int tries) {
        TranslateInfo.TranslateResult result = SyncTranslator.translateSync(context, request, tries);
        if (result.getStatus() == TranslateSDK.NETWORK_ERROR) {
            observer.onTranslateError(TranslateSDK.NETWORK_ERROR, String.valueOf(result.getMessage()));
        } else {
            observer.onTranslateResult(result);
        }
    }
}
