/*
 * Shares one transformer that subscribes and disposes on IO and delivers results on the Android
 * main thread.
 */
package app.net.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * rxJava转换器
 */
public class RxTransformers {
    public static final ObservableTransformer ioMainTransformer;

    static {
        ioMainTransformer = upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> getIoMainTransformer() {
        // The unchecked cast holds for any T because the transformer changes only schedulers,
        // never item types.
        return (ObservableTransformer<T, T>) ioMainTransformer;
    }
}
