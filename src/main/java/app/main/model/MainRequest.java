package app.main.model;

import java.util.Map;

import com.welnonix.lib_base.base.BaseActivity;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.net.api.RequestCallback;
import app.network.http.HttpConfigManager;

/**
 * One request of the main screen or the me tab: sends the given fields and hands the parsed reply,
 * or the failure, to the callback.
 */
public class MainRequest<T> implements RequestCallback<T> {
    public final Map<String, Object> fields;
    public final ResultCallback<T> callback;

    public MainRequest(Map<String, Object> fields, ResultCallback<T> callback) {
        this.fields = fields;
        this.callback = callback;
    }

    /** Form post of path on the app's base URL, bound to the activity's lifecycle. */
    public static <T> void post(BaseActivity act, Class<T> clazz, String path, Map<String, Object> fields, ResultCallback<T> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        http.postFormWithLifecycle(act, clazz, path, new MainRequest<>(fields, callback));
    }

    /** GET of path with the fields as query on the update URL, bound to the activity's lifecycle. */
    public static <T> void get(BaseActivity act, Class<T> clazz, String path, Map<String, Object> fields, ResultCallback<T> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(AppConfig.getInstance().getBuildInfo().getUpdateUrl());
        http.getQueryWithLifecycle(act, clazz, path, new MainRequest<>(fields, callback));
    }

    /** JSON post of path on the app's base URL, bound to the fragment's lifecycle. */
    public static <T> void post(BaseFragment fragment, Class<T> clazz, String path, Map<String, Object> fields, ResultCallback<T> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        http.postWithProvider(fragment, clazz, path, new MainRequest<>(fields, callback));
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.putAll(fields);
    }

    @Override
    public void onSuccess(T bean) {
        callback.onSuccess(bean);
    }

    @Override
    public void onError(Throwable error) {
        callback.onFailed(error);
    }
}
