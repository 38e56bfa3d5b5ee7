/*
 * Declares the Retrofit endpoints that the request helpers call: a raw body post to a given URL,
 * JSON and form posts to a path under the base URL, a GET by URL and a streaming ranged GET. Every
 * method returns an Observable of the raw ResponseBody, so parsing the response is left to the
 * caller.
 */
package app.net.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;


/**
 * 网络请求相关.
 */
public interface ApiService {
    @POST
    Observable<ResponseBody> postRaw(@Url String userUrl,
                   @HeaderMap Map<String, String> headers,
                   @Body RequestBody body);

    /**
     * json 提交.
     */
    @POST("{path}")
    Observable<ResponseBody> postBody(@Path(value = "path", encoded = true) String path,
                    @HeaderMap Map<String, String> headers,
                    @Body RequestBody body);

    /**
     * form 提交
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> postForm(@Path(value = "path", encoded = true) String path,
                    @HeaderMap Map<String, String> headers,
                    @FieldMap Map<String, Object> fields);

    /**
     * 文件下载.
     */
    @GET
    Observable<ResponseBody> download(@HeaderMap Map<String, String> headers,
                    @Url String userUrl);

    /**
     * 分段文件下载.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range,
                         @Url String userUrl);
}
