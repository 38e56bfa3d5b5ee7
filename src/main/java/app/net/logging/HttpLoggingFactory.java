/*
 * Builds an OkHttp logging interceptor whose lines go to Logcat and, unless the LogFilter from
 * HttpHelper2 rejects them, to Logger2. A null level falls back to BODY.
 */
package app.net.logging;

import android.util.Log;

import com.welnonix.lib_base.retrofit.enums.HttpLevel;

import app.logging.Logger2;
import app.http.HttpHelper2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 创建输出器.
 */
public class HttpLoggingFactory {
    /**
     * 创建日志
     */
    public static HttpLoggingInterceptor createInterceptor(Boolean isLogDebug, HttpLevel level) {
        //打印
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            /**
             * 过滤日志
             */
            if (!isLogDebug) return;
            // Every line is written to Logcat before filtering; the filter only decides whether
            // Logger2 also gets it.
            Log.e("log>>>", "retrofitBack -> " + message);

            String text = message;
            if (HttpHelper2.getListener() != null) {
                boolean result = HttpHelper2.getListener().accept(text);
                // accept returning true means the line is filtered out, so only false lets it
                // through.
                if (!result) {
                    Logger2.logError("retrofitBack -> %s", text);
                }
            } else {
                Logger2.logError("retrofitBack -> %s", text);
            }
        });
        //请求body&response body
        httpLoggingInterceptor.setLevel((level == null) ? HttpLoggingInterceptor.Level.BODY : HttpLevel.conver(level));

        return httpLoggingInterceptor;
    }
}
