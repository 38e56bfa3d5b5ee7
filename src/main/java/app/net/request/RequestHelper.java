/*
 * Builds request Observables on top of ApiService. Each helper asks a RequestCallback to fill
 * headers and then parameters, sends the parameters as a query string, form fields or a JSON body,
 * and applies the IO-to-main-thread transformer. The HTTP call runs only when the returned
 * Observable is subscribed. bindActivity and bindFragment supply lifecycle providers that callers
 * can use to tie such subscriptions to a screen.
 */
package app.net.request;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.welnonix.lib_base.base.BaseActivity;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import app.base.fragment.BaseFragment;
import app.http.HttpManager;
import app.net.api.ApiService;
import app.net.api.RequestCallback;
import app.net.query.QueryEncoder;
import app.net.rx.RxTransformers;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {
    //rx绑定生命周期
    public static LifecycleProvider<Lifecycle.Event> bindActivity(BaseActivity activity) {
        // A caller can compose with this provider's bindToLifecycle or bindUntilEvent so that the
        // request is disposed along with the activity.
        return AndroidLifecycle.createLifecycleProvider(activity);
    }

    public static LifecycleProvider<Lifecycle.Event> bindFragment(BaseFragment fragment) {
        return AndroidLifecycle.createLifecycleProvider(fragment);
    }

    /**
     * 请求
     */
    public static <T> Observable<ResponseBody> getRequest(String path,
                                        RequestCallback<T> callback) {

        // The GET goes through download with a full URL, so the base URL is read back from the
        // shared Retrofit instance and the path is appended to it as plain text.
        String baseUrl = HttpManager.getInstance().getRetrofit().baseUrl().url().toString();

        Map<String, String> headers = new HashMap<>();
        callback.fillHeaders(headers);
        Map<String, Object> params = new HashMap<>();
        callback.fillParams(params);

        String userUrl = baseUrl + path;
        // Parameters go into the query only when the encoder yields non-blank text; for example,
        // an empty map leaves userUrl as base plus path with no trailing "?".
        if (params.size() > 0) {
            String content = QueryEncoder.encode(params);
            if (content.trim().length() >= 1) {
                userUrl = userUrl + "?" + content;
            }
        }

        Observable<ResponseBody> aObservable = HttpManager.getInstance()
                .create(ApiService.class)
                .download(headers, userUrl)
                .compose(RxTransformers.getIoMainTransformer());

        return aObservable;
    }

    /**
     * 请求(非下载)
     */
    public static <T> Observable<ResponseBody> postRequest(String path,
                                         RequestCallback<T> callback) {
        Map<String, String> headers = new HashMap<>();
        callback.fillHeaders(headers);
        Map<String, Object> params = new HashMap<>();
        callback.fillParams(params);

        // path is inserted into the relative URL unencoded, so slashes in it stay path separators;
        // the map is sent as form fields.
        Observable<ResponseBody> aObservable = HttpManager.getInstance()
                .create(ApiService.class)
                .postForm(path, headers, params)
                .compose(RxTransformers.getIoMainTransformer());
        return aObservable;
    }

    /**
     * json 提交
     */
    public static <T> Observable<ResponseBody> postJsonRequest(String path,
                                             RequestCallback<T> callback) {
        Map<String, String> headers = new HashMap<>();
        callback.fillHeaders(headers);
        Map<String, Object> params = new HashMap<>();
        callback.fillParams(params);

        // fastjson serializes the whole parameter map as one JSON object, for example {"id":1} for
        // a single entry.
        String jsonPost = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonPost);

        Observable<ResponseBody> aObservable = HttpManager.getInstance()
                .create(ApiService.class)
                .postBody(path, headers, body)
                .compose(RxTransformers.getIoMainTransformer());
        return aObservable;
    }

    /**
     * 统一body提交.
     */
    public static Observable<ResponseBody> postBodyRequest(String userUrl,
                                         Map<String, String> headers,
                                         RequestBody body) {
        // Unlike the other helpers, this one takes ready-made headers and a body and does not use
        // RequestCallback.
        Observable<ResponseBody> aObservable = HttpManager.getInstance()
                .create(ApiService.class)
                .postRaw(userUrl, headers, body)
                .compose(RxTransformers.getIoMainTransformer());
        return aObservable;
    }
}
