package app.lib.common.http.subscriber;

import com.google.gson.Gson;

import app.http.HttpHelper2;
import app.logging.Logger2;
import app.net.api.RequestCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Reads a reply body, hands it to the HTTP config's message listener (which logs out on ret 3),
 * then parses it into the caller's bean (or hands the text itself to a String request) and
 * reports it to the request callback.
 */
public class ProgressSubscriber<T> implements Observer<ResponseBody> {

    private final Class<T> clazz;
    private final RequestCallback<T> callback;

    public ProgressSubscriber(Class<T> clazz, RequestCallback<T> callback) {
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        T bean;
        try {
            String text = body.string();
            if (HttpHelper2.getHttpConfig() != null) {
                HttpHelper2.getHttpConfig().onMessage(text);
            }
            bean = clazz == String.class ? clazz.cast(text) : new Gson().fromJson(text, clazz);
        } catch (Throwable e) {
            Logger2.logError("reply parse failed %s", e.getMessage());
            callback.onError(e);
            return;
        }
        callback.onSuccess(bean);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
