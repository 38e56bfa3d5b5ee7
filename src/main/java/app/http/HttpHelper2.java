/*
 * Front end for the networking layer: HttpHelperBuilder writes timeouts, logging flags and the
 * base URL into the builders of the shared HttpManager singleton, and build() turns them into the
 * Retrofit that requests use. Static fields keep the base URL, the MessageListener and the
 * LogFilter for the whole process, so a second builder overwrites the first one's values. Instance
 * methods send Rx requests through RequestHelper, bound to an Activity or Fragment so they end
 * when ON_DESTROY arrives, and pass the result to ProgressSubscriber with the target class and
 * callback. File transfers go to the DownloadManager singleton and one-off calls go to
 * DirectRequester.
 */
package app.http;

import androidx.lifecycle.Lifecycle;

import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.lib_base.retrofit.enums.HttpLevel;

import app.base.fragment.BaseFragment;
import app.net.api.LogFilter;
import app.net.api.MessageListener;
import app.net.api.RequestCallback;
import app.lib.common.http.direct.DirectRequester;
import app.lib.common.http.direct.callback.ResultCallback;
import app.lib.common.http.download.DownloadManager;
import app.net.download.listener.DownloadListener;
import app.net.request.RequestHelper;
import app.lib.common.http.subscriber.ProgressSubscriber;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * 网络请求入口，负责配置与发起请求
 */
public class HttpHelper2 {

    public static MessageListener getHttpConfig() {
        return httpConfig;
    }

    /**
     * Process-wide value, set through setHttpConfig or the builder's setHttpConfigEntry; it stays
     * null until one of them runs.
     */
    public static MessageListener httpConfig;

    public static MessageListener setHttpConfig(MessageListener httpConfig) {
        HttpHelper2.httpConfig = httpConfig;
        return HttpHelper2.httpConfig;
    }

    public static LogFilter getListener() {
        return listener;
    }

    /**
     * Set by the builder's setProvider and shared by every HttpHelper2 instance.
     */
    public static LogFilter listener;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static LogFilter setListener(LogFilter listener) {
        HttpHelper2.listener = listener;
        return HttpHelper2.listener;
    }

    /**
     * HttpManager.build and HttpManager.create read this to make the Retrofit, so it must be set
     * before build() runs.
     */
    public static String baseUrl;

    public static String setBaseUrl(String baseUrl) {
        HttpHelper2.baseUrl = baseUrl;
        return baseUrl;
    }
    //-------------------------配置------------------------------------------

    /**
     * 拿到一个HttpManager去获取一个Retrofit
     * 给单次使用的帮忙
     */
    public HttpHelper2 withUrl(String baseUrl) {
        // Builds from the singleton's shared OkHttp builder and replaces the current Retrofit;
        // HttpManager.create switches back to the static baseUrl after the next service is made,
        // so this override serves a single create call.
        Retrofit retrofit = HttpManager.getInstance().createRetrofit(baseUrl);
        HttpManager.getInstance().setRetrofit(retrofit);
        return this;
    }


    public <T> void postFormWithLifecycle(BaseActivity activity, Class<T> clazz, String url, RequestCallback<T> requestCallback) {
        // Form POST variant; the three Activity methods differ only in the RequestHelper factory
        // they use: postRequest, postJsonRequest or getRequest.
        RequestHelper
                .postRequest(url, requestCallback)
                .compose(RequestHelper.bindActivity(activity).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ProgressSubscriber<T>(clazz, requestCallback));
    }

    public <T> void postWithLifecycle(BaseActivity activity, Class<T> clazz, String JsonUrl, RequestCallback<T> requestCallback) {
        RequestHelper
                .postJsonRequest(JsonUrl, requestCallback)
                .compose(RequestHelper.bindActivity(activity).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ProgressSubscriber<T>(clazz, requestCallback));
    }

    public <T> void getQueryWithLifecycle(BaseActivity activity, Class<T> clazz, String url, RequestCallback<T> requestCallback) {
        RequestHelper
                .getRequest(url, requestCallback)
                .compose(RequestHelper.bindActivity(activity).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ProgressSubscriber<T>(clazz, requestCallback));
    }

    /**
     * Works like postWithLifecycle but ties the request to the Fragment's lifecycle instead of an
     * Activity's.
     */
    public <T> void postWithProvider(BaseFragment provider, Class<T> clazz, String JsonUrl, RequestCallback<T> requestCallback) {
        RequestHelper
                .postJsonRequest(JsonUrl, requestCallback)
                .compose(RequestHelper.bindFragment(provider).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ProgressSubscriber<T>(clazz, requestCallback));
    }


    /**
     * 下载文件方法
     */
    public void downloadFile(String id, String url, String path, String fileName, DownloadListener listener) {
        DownloadManager.getInstance().download(id, url, path, fileName, listener);
    }

    public void uploadFile(String url,String username,String filepath,String filename, DownloadListener listener) {
        DownloadManager.getInstance().upload(url,username,filepath,filename,listener);
    }


    /**
     * 取消所有任务
     */
    public void cancelAll() {
        // Only tasks held by DownloadManager are cancelled; lifecycle-bound requests end with
        // their screen.
        DownloadManager.getInstance().cancelAll();
    }

    //--------------------------直接的数据请求--------------------------
    public <T> void requestWith(String url, Class<T> entityType, ResultCallback<T> callback) {
        DirectRequester.request(url, entityType, callback);
    }


    public static final class HttpHelperBuilder {
        /**
         * Touching the singleton makes sure its builders exist before any setter writes to them;
         * every builder instance shares those same builders.
         */
        public HttpHelperBuilder() {
            HttpManager.getInstance();
        }

        public HttpHelperBuilder setConnectTimeout(int connectTimeout, TimeUnit timeUnit) {
            // Setting the flag stops applyConfig from replacing this value with its 10-second
            // default; for example, setConnectTimeout(30, SECONDS) keeps 30 s, while skipping the
            // call gives 10 s.
            HttpManager.getInstance().getHttpConfigBuilder().connectTime(true);
            HttpManager.getInstance().getOkHttpBuilder().connectTimeout(connectTimeout, timeUnit);
            return this;
        }

        public HttpHelperBuilder setReadTimeout(int readTimeout, TimeUnit timeUnit) {
            HttpManager.getInstance().getHttpConfigBuilder().readTime(true);
            HttpManager.getInstance().getOkHttpBuilder().readTimeout(readTimeout, timeUnit);

            return this;
        }

        public HttpHelperBuilder setWriteTimeout(int writeTimeout, TimeUnit timeUnit) {
            HttpManager.getInstance().getHttpConfigBuilder().writeTime(true);
            HttpManager.getInstance().getOkHttpBuilder().writeTimeout(writeTimeout, timeUnit);
            return this;
        }

        public HttpHelperBuilder setBaseUrl(String baseUrl) {
            // Stored in two places: on the Retrofit builder and in the static field, which build()
            // and HttpManager.create read when they make the Retrofit.
            HttpHelper2.setBaseUrl(baseUrl);
            HttpManager.getInstance().getRetrofitBuilder().baseUrl(baseUrl);
            return this;
        }

        public HttpHelperBuilder setLogToFile(Boolean logToFile) {
            HttpManager.getInstance().getHttpConfigBuilder().logToFile(logToFile);
            return this;
        }

        public HttpHelperBuilder setLogEnabled(boolean retryOnConnectionFailure) {
            // Marks the retry flag as set and passes the argument to OkHttp, so applyConfig leaves
            // this value alone instead of forcing false.
            HttpManager.getInstance().getHttpConfigBuilder().retryOnConnectionFailure(true);
            HttpManager.getInstance().getOkHttpBuilder().retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }

        public HttpHelperBuilder setIsLog(Boolean isLog) {
            // applyConfig adds the logging interceptor only when this is true; null or false adds
            // none.
            HttpManager.getInstance().getHttpConfigBuilder().isLog(isLog);
            return this;
        }

        /**
         * 设置日志打印级别
         */
        public HttpHelperBuilder setLevel(HttpLevel level) {
            // When logging is on, this level is passed to HttpLoggingFactory together with
            // logToFile.
            HttpManager.getInstance().getHttpConfigBuilder().level(level);
            return this;
        }

        public HttpHelperBuilder setHttpConfigEntry(MessageListener httpConfig) {
            HttpHelper2.setHttpConfig(httpConfig);
            return this;
        }

        public HttpHelperBuilder setProvider(LogFilter logFilter) {
            HttpHelper2.setListener(logFilter);
            return this;
        }

        public HttpHelper2 build() {
            // Defaults are applied and the Retrofit is built only here, so every setter call must
            // come before build(); the returned helper holds no state of its own.
            HttpManager.getInstance().build();

            return new HttpHelper2();
        }
    }
}
