/*
 * Holds the shared OkHttp, Retrofit and HttpConfig builders behind a singleton created on first
 * use. HttpHelper2's builder fills them, build() applies defaults for unset options and makes the
 * current Retrofit, and create() makes service interfaces from it. After each create() the current
 * Retrofit is rebuilt from HttpHelper2's static base URL.
 */
package app.http;

import java.util.concurrent.TimeUnit;

import app.net.logging.HttpLoggingFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 仅仅用来去创建builder,然后不涉及核心
 */
public class HttpManager {

    public OkHttpClient.Builder okHttpBuilder;
    public Retrofit.Builder retrofitBuilder;
    /**
     * Records which options were set explicitly; applyConfig reads it to decide where defaults
     * apply.
     */
    public HttpConfig.HttpConfigBuilder httpConfigBuilder;//需要配置的


    public HttpConfig.HttpConfigBuilder getHttpConfigBuilder() {
        return httpConfigBuilder;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return okHttpBuilder;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 得到一个retrofit,只在第一次调用时生成
     */
    public Retrofit getCachedRetrofit() {
        // Built only once, with the fixed base URL literal and only the RxJava2 factory. It ignores
        // okHttpBuilder and the configured baseUrl.
        if (cachedRetrofit != null) return cachedRetrofit;
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("http://1212/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        cachedRetrofit = retrofitBuilder.build();
        return cachedRetrofit;
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }


    public HttpManager() {
        initBuilders();
    }


    public static HttpManager instance;


    /**
     * The instance is created on the first call and later calls return the same object, so all
     * builder state is shared across the process.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                instance = new HttpManager();
            }
        }
        return instance;
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit retrofit;

    /**
     * 创建网络链接
     */
    public Retrofit createRetrofit(String baseUrl) {
        // The OkHttpClient is built from okHttpBuilder at this moment, so OkHttp changes made
        // afterwards reach only Retrofits created later.
        retrofitBuilder. client(okHttpBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 增加返回值的转换支持
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl);
        return retrofitBuilder.build();
    }

    public HttpManager build() {
        applyConfig();
        // Reads the static base URL, so HttpHelper2.setBaseUrl must have run first.
        retrofit = createRetrofit(HttpHelper2.getBaseUrl());
        return this;
    }

    public Retrofit cachedRetrofit;

    public <T> T create(Class<T> clazz) {
        if (retrofit != null) {
            T create = retrofit.create(clazz);
            // Resets to the static base URL after each service is made, which ends any withUrl
            // override after one use.
            retrofit = createRetrofit(HttpHelper2.getBaseUrl());

            return create;
        }
        new Throwable("please create than build").printStackTrace();
        return retrofit.create(clazz);
    }

    public final void applyConfig() {
        // Each unset flag, null or false, gets a default: 10-second connect, read and write
        // timeouts, and no retry on connection failure.
        HttpConfig httpConfig = httpConfigBuilder.build();
        if (!Boolean.TRUE.equals(httpConfig.connectTime))
            okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(httpConfig.readTime))
            okHttpBuilder.readTimeout(10, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(httpConfig.writeTime))
            okHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(httpConfig.retryOnConnectionFailure))
            okHttpBuilder.retryOnConnectionFailure(false);
        // For example, isLog true with a level set adds one interceptor built from logToFile and
        // that level; isLog null adds none.
        if (Boolean.TRUE.equals(httpConfig.isLog))
            okHttpBuilder.addInterceptor(HttpLoggingFactory.createInterceptor(httpConfig.logToFile, httpConfig.getLevel()));
    }

    public final void initBuilders() {
        okHttpBuilder = new OkHttpClient.Builder();
        retrofitBuilder = new Retrofit.Builder();
        httpConfigBuilder = new HttpConfig.HttpConfigBuilder();
    }

}
