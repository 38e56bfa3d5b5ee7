package app.lib.common.http.direct;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.lib.common.http.direct.callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends one multipart POST outside the shared Retrofit client: the fields and files the callback
 * fills, with upload progress, and parses the JSON reply into the given type. Callbacks run on
 * the main thread.
 */
public class DirectRequester {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void request(String url, Class<T> entityType, ResultCallback<T> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, File> files = new HashMap<>();
        callback.fillParams(params);
        callback.fillFiles(files);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : params.entrySet()) {
            form.addFormDataPart(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            form.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        if (params.isEmpty() && files.isEmpty()) {
            form.addFormDataPart("", "");
        }
        RequestBody body = new ProgressBody(form.build(), url, callback);
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T item = new Gson().fromJson(response.body().string(), entityType);
                    MAIN.post(() -> callback.onSuccess(item));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Counts the bytes written and reports them as a percentage.
     */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Object tag;
        private final ResultCallback<?> callback;

        ProgressBody(RequestBody body, Object tag, ResultCallback<?> callback) {
            this.body = body;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    final long done = written;
                    MAIN.post(() -> callback.onProgress(tag, percent, total, done == total));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
