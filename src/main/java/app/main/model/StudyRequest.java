package app.main.model;

import java.util.Map;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.http.HttpHelper2;
import app.net.api.RequestCallback;
import app.network.http.HttpConfigManager;

/**
 * A study-tab request: the usual appId/sn/at/id fields from the fragment's stored values plus the
 * given extra fields; the reply or the failure goes to the callback.
 */
public class StudyRequest<T> implements RequestCallback<T> {
    public final BaseFragment fragment;
    public final Object[] extras;
    public final ResultCallback<T> callback;

    public StudyRequest(BaseFragment fragment, ResultCallback<T> callback, Object... extras) {
        this.fragment = fragment;
        this.callback = callback;
        this.extras = extras;
    }

    /** Posts path on ServerUrls.baseUrl, bound to the fragment's lifecycle. */
    public static <T> void post(BaseFragment fragment, Class<T> clazz, String path, ResultCallback<T> callback, Object... extras) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        http.postWithProvider(fragment, clazz, path, new StudyRequest<>(fragment, callback, extras));
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("sn", fragment.getValueOrDefault("devSn", ""));
        params.put("at", fragment.getValueOrDefault("User_Token", ""));
        params.put("id", fragment.getValueOrDefault("User_Id", ""));
        for (int i = 0; i + 1 < extras.length; i += 2) {
            params.put(String.valueOf(extras[i]), extras[i + 1]);
        }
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
