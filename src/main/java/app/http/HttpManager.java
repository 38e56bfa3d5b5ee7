package app.http;

import java.util.concurrent.TimeUnit;

import app.net.logging.HttpLoggingFactory;
import j.C;
import n.H;
import n.a.a.g_2;

/**
 * 仅仅用来去创建builder,然后不涉及核心
 */
public class HttpManager {

    public C.a_2 okHttpBuilder;
    public H.a_2 retrofitBuilder;
    public HttpConfig.HttpConfigBuilder httpConfigBuilder;//需要配置的


    public HttpConfig.HttpConfigBuilder getHttpConfigBuilder() {
        return httpConfigBuilder;
    }

    public C.a_2 getOkHttpBuilder() {
        return okHttpBuilder;
    }

    public H getRetrofit() {
        return retrofit;
    }

    /**
     * 得到一个retrofit,只在第一次调用时生成
     */
    public H getCachedRetrofit() {
        // Built only once, with the fixed base URL literal and only the g_2 factory. It ignores
        // okHttpBuilder and the configured baseUrl.
        if (cachedRetrofit != null) return cachedRetrofit;
        H.a_2 retrofitBuilder = new H.a_2();
        retrofitBuilder.a("http://1212/")
                .a(g_2.a());
        cachedRetrofit = retrofitBuilder.a();
        return cachedRetrofit;
    }

    public H.a_2 getRetrofitBuilder() {
        return retrofitBuilder;
    }


    public HttpManager() {
        initBuilders();
    }


    public static HttpManager instance;


    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                instance = new HttpManager();
            }
        }
        return instance;
    }

    public void setRetrofit(H retrofit) {
        this.retrofit = retrofit;
    }

    public H retrofit;

    /**
     * 创建网络链接
     */
    public H createRetrofit(String baseUrl) {
        // Every call goes through the one shared retrofitBuilder rather than a fresh builder.
        retrofitBuilder. a(okHttpBuilder.a())
                .a(g_2.a())
                // 增加返回值的转换支持
                .a(n.b.a.a_2.create())
                .a(baseUrl);
        return retrofitBuilder.a();
    }

    public HttpManager build() {
        // Config must be applied first so the client carries the timeouts. The base URL comes from
        // HttpHelper2, so it must be set before this runs.
        applyConfig();
        retrofit = createRetrofit(HttpHelper2.getBaseUrl());
        return this;
    }

    public H cachedRetrofit;

    public <T> T create(Class<T> clazz) {
        if (retrofit != null) {
            T create = retrofit.a(clazz);
            // Rebuilds from the static base URL after each use, so a retrofit set by withUrl
            // serves exactly one create() call.
            retrofit = createRetrofit(HttpHelper2.getBaseUrl());

            return create;
        }
        new Throwable("please create than build").printStackTrace();
        return retrofit.a(clazz);
    }

    public final void applyConfig() {
        HttpConfig httpConfig = httpConfigBuilder.build();
        // A timeout set through HttpHelperBuilder marks its flag true and keeps its value.
        // Example: after setReadTimeout(30, SECONDS) with no connect timeout set, read stays 30 s
        // and connect becomes 10 s.
        if (!Boolean.TRUE.equals(httpConfig.connectTime))
            okHttpBuilder.a(10, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(httpConfig.readTime))
            okHttpBuilder.b(10, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(httpConfig.writeTime))
            okHttpBuilder.c(10, TimeUnit.SECONDS);
        // Unless setLogEnabled marked this flag, retry is forced off.
        if (!Boolean.TRUE.equals(httpConfig.retryOnConnectionFailure))
            okHttpBuilder.a(false);
        // The logging interceptor is added only when isLog is TRUE; null means off. logToFile and
        // level matter only here.
        if (Boolean.TRUE.equals(httpConfig.isLog))
            okHttpBuilder.a(HttpLoggingFactory.createInterceptor(httpConfig.logToFile, httpConfig.getLevel()));
    }

    public final void initBuilders() {
        // Called from the constructor, so the getters never return null builders.
        okHttpBuilder = new C.a_2();
        retrofitBuilder = new H.a_2();
        httpConfigBuilder = new HttpConfig.HttpConfigBuilder();
    }

}
