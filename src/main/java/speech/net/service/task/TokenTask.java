package speech.net.service.task;

import android.os.AsyncTask;

import com.TTSBingImpl;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches a Bing speech token: POST to the token URL with the subscription key in the header
 * "Ocp-Apim-Subscription-Key"; the reply body is the token.
 */
public class TokenTask extends AsyncTask<Void, Void, Object> {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public final String key;
    public final String tokenUrl;
    public final TokenCallback callback;

    public TokenTask(String key, String tokenUrl, TokenCallback callback) {
        this.key = key;
        this.tokenUrl = tokenUrl;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            Request request = new Request.Builder().url(tokenUrl)
                    .header("Ocp-Apim-Subscription-Key", key == null ? "" : key)
                    .post(RequestBody.create(MediaType.get("text/plain"), new byte[0]))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful() || body.trim().isEmpty()) {
                    return new IOException("token request failed: HTTP " + response.code());
                }
                return body.trim();
            }
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (result instanceof String) {
            callback.onSuccess((String) result, TTSBingImpl.TTSTOKEN.BING);
        } else {
            callback.onError((Throwable) result, TTSBingImpl.TTSTOKEN.BING);
        }
    }
}
