package sn.manager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to the SN service on a worker thread and hands the reply to a listener.
 */
public class SnRequester {

    public interface SnListener {
        void onComplete(String result);

        void onFailed2(int code, String errorMsg);
    }

    public static void post(final String url, final String json, final SnListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        listener.onFailed2(code, "http " + code);
                        return;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, n);
                        }
                    }
                    result = new String(bos.toByteArray(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    Log.d("SNManager-TAG", "request failed: " + e.getMessage());
                    listener.onFailed2(code, String.valueOf(e.getMessage()));
                    return;
                }
                listener.onComplete(result);
            }
        }, "sn-request").start();
    }
}
