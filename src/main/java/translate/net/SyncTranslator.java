package translate.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melrario.trans.libs.TranslateInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.config.store.ServerUrls;
import translate.model.TranslateRequest;
import translate.model.TranslateResponse;

/**
 * Posts a translation request (JSON) to the translation service on the calling thread, trying
 * up to the given number of times while the network fails.
 */
public class SyncTranslator {

    public static TranslateInfo.TranslateResult translateSync(Context context, TranslateRequest request, int tries) {
        return new TranslateInfo.TranslateResult(post(request, tries));
    }

    /** The reply; httpCode stays 0 when no reply came. */
    public static TranslateResponse post(TranslateRequest request, int tries) {
        TranslateResponse response = new TranslateResponse();
        for (int i = 0; i < Math.max(1, tries); i++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ServerUrls.translateUrl).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(JSON.toJSONString(request).getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, n);
                        }
                    }
                    TranslateResponse parsed = JSON.parseObject(
                            new String(bos.toByteArray(), StandardCharsets.UTF_8), TranslateResponse.class);
                    if (parsed != null) {
                        response = parsed;
                    }
                }
                response.setHttpCode(code);
                return response;
            } catch (Exception e) {
                response.setMessage(String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return response;
    }
}
