package speech.net.service.task;

import android.os.AsyncTask;

import com.microsoft.speech.tts.Voice;

import app.tts.engine.UnauthorizedListener;
import bing.remote.speech.callback.AudioCallback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Bing speech synthesis: POST SSML to the service URL with "Authorization: Bearer TOKEN" and
 * "X-Microsoft-OutputFormat"; the reply body is the audio (MP3, as TTSBingImpl decodes it).
 * HTTP 401 goes to the unauthorized listener (the caller fetches a new token and retries).
 */
public class SynthesisTask extends AsyncTask<Void, Void, Object> {

    public static final String OUTPUT_FORMAT = "audio-16khz-32kbitrate-mono-mp3";

    public final Voice voice;
    public final String content;
    public final String token;
    public final String authKey;
    public final String url;
    public final AudioCallback callback;
    public final UnauthorizedListener unauthorizedListener;

    public SynthesisTask(Voice voice, String content, String token, String authKey, String url,
                         AudioCallback callback, UnauthorizedListener unauthorizedListener) {
        this.voice = voice;
        this.content = content;
        this.token = token;
        this.authKey = authKey;
        this.url = url;
        this.callback = callback;
        this.unauthorizedListener = unauthorizedListener;
    }

    public String ssml() {
        String lang = voice.locale == null ? "en-US" : voice.locale;
        return "<speak version='1.0' xml:lang='" + escape(lang) + "'><voice xml:lang='" + escape(lang)
                + "' xml:gender='" + escape(voice.gender) + "' name='" + escape(voice.displayName == null ? "" : voice.displayName)
                + "'>" + escape(content == null ? "" : content) + "</voice></speak>";
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + token)
                    .header("X-Microsoft-OutputFormat", OUTPUT_FORMAT)
                    .post(RequestBody.create(MediaType.get("application/ssml+xml; charset=utf-8"), ssml()));
            if (authKey != null) {
                builder.header("Ocp-Apim-Subscription-Key", authKey);
            }
            try (Response response = TokenTask.CLIENT.newCall(builder.build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().bytes();
                }
                return response.code();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof byte[]) {
            if (callback != null) {
                callback.onSuccess((byte[]) result);
            }
        } else if (Integer.valueOf(401).equals(result) && unauthorizedListener != null) {
            unauthorizedListener.onUnauthorized();
        } else if (callback != null) {
            callback.onError((Integer) result);
        }
    }
}
