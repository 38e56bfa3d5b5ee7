package thirdparty.translator.client.core;

import com.melrario.trans.libs.ITranslateObserver;
import com.melrario.trans.libs.TranslateInfo;
import com.melrario.trans.libs.TranslateSDK;

/**
 * Runs one translation off the main thread and reports to the observer.
 */
public class AsyncTranslateTask implements Runnable {
    public final String clientCode;
    public final TranslateInfo info;
    public final ITranslateObserver observer;

    public AsyncTranslateTask(String clientCode, TranslateInfo info, ITranslateObserver observer) {
        this.clientCode = clientCode;
        this.info = info;
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            TranslateSDK.translateAsyncTask(TranslateSDK.mContext, clientCode, info, observer);
        } catch (Exception e) {
            observer.onTranslateError(TranslateSDK.INTERNAL_ERROR, String.valueOf(e.getMessage()));
        }
    }
}
