/*
 * Fetches synthesized speech for one text with a single form-encoded POST and hands the reply
 * bytes to a TtsListener. doInBackground picks a plain HTTP or an HTTPS request by the service
 * URL, sends a bearer token and voice parameters taken from TtsParamsInfo, and returns the whole
 * body only for status 200. The background thread records the status in responseCode, and
 * onPostExecute then uses it on the UI thread. There, a null result with status 401 goes to the
 * retry listener and any other null result becomes an error. Each instance runs once, as with any
 * AsyncTask.
 */
package app.tts.ovs;

import android.os.AsyncTask;

import com.dordeza.lib_base_command.enums.TtsType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.common.log.DebugLog;
import app.tts.engine.TtsListener;

public class OvsSynthesisTask extends AsyncTask<Void, Void, byte[]> {

    public String accessToken;
    public TtsListener listener;
    public String text;
    public TtsParamsInfo paramsInfo;
    public TokenRetryListener unauthorizedListener;
    /**
     * Set on the background thread and read in onPostExecute to tell a 401 apart from other
     * failures; it stays 0 if the request throws before any response arrives.
     */
    public int responseCode;

    public OvsSynthesisTask(TtsParamsInfo paramsInfo, String accessToken, TtsListener listener, String text, TokenRetryListener unauthorizedListener) {
        this.paramsInfo = paramsInfo;
        this.accessToken = accessToken;
        this.listener = listener;
        this.text = text;
        this.unauthorizedListener = unauthorizedListener;

    }

    @Override
    public byte[] doInBackground(Void... voids) {
        if (paramsInfo.getUrl().contains("http://")){
            return requestHttpSynthesis();
        } else {
            return requestHttpsSynthesis();
        }
    }

    public final byte[] requestHttpsSynthesis() {
        try {
            URL url = new URL(paramsInfo.getUrl());
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);

            // Opening the output stream already connects the request, so the later connect() call
            // finds it connected.
            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            Map<String, String> params = new HashMap<>();//请求参数
            StringBuilder sb = new StringBuilder();
            params.put("tex", text);// tex
            // Only the HTTPS variant sends the device serial; the HTTP body has no "sn" key.
            params.put("sn", paramsInfo.getDeviceSn());// sn
            params.put("lan", "zh-CN");
            params.put("vol", "18");
            params.put("pdt", paramsInfo.getOvsTTSPdt());
            params.put("per", paramsInfo.getOvsTTSPer());
            params.put("aue", paramsInfo.getOvsTTSAue());
            // The body is key=value pairs in HashMap order, each ending in "&", including the
            // last; String.valueOf turns a null value into the text "null", and tex "hi you" is
            // encoded as tex=hi+you&.
            for (String str : params.keySet()) {
                sb.append(str).append("=").append(URLEncoder.encode(String.valueOf(params.get(str)), "UTF-8")).append("&");
            }
            printWriter.write(sb.toString());
            printWriter.flush();
            connection.connect();
            // Reading the status sends the buffered body and waits for the reply, within the 4000
            // ms connect and read timeouts.
            responseCode = connection.getResponseCode();
            String msg = connection.getResponseMessage();
            byte[] aByte = null;

            // Only status 200 yields bytes; any other code leaves aByte null, which onPostExecute
            // treats as a failure.
            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int length;
                // read returns -1 at end of stream, and each pass copies at most 1024 bytes, so a
                // 2500-byte reply takes at least three reads.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                aByte = outputStream.toByteArray();
            } else {
                DebugLog.error("[ovs tts] ❌❌❌ doWorkHttps error code %s, msg %s", responseCode, msg);

            }

            connection.disconnect();

            return aByte;
        } catch (Exception e) {
            DebugLog.error("[ovs tts] ❌❌❌ doWorkHttps error msg %s", e.getMessage());
        }

        return null;
    }


    /**
     * Same request as requestHttpsSynthesis over HttpURLConnection, except that the body omits the
     * "sn" parameter.
     */
    public final byte[] requestHttpSynthesis() {
        try {
            URL url = new URL(paramsInfo.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);

            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            Map<String, String> params = new HashMap<>();//请求参数
            StringBuilder sb = new StringBuilder();
            params.put("tex", text);// tex
            params.put("lan", "zh-CN");
            params.put("vol", "18");
            params.put("pdt", paramsInfo.getOvsTTSPdt());
            params.put("per", paramsInfo.getOvsTTSPer());
            params.put("aue", paramsInfo.getOvsTTSAue());
            for (String str : params.keySet()) {
                sb.append(str).append("=").append(URLEncoder.encode(String.valueOf(params.get(str)), "UTF-8")).append("&");
            }
            printWriter.write(sb.toString());
            printWriter.flush();
            connection.connect();
            responseCode = connection.getResponseCode();
            String msg = connection.getResponseMessage();
            byte[] aByte = null;

            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                aByte = outputStream.toByteArray();
            } else {
                DebugLog.error("[ovs tts] ❌❌❌ doWorkHttps error code %s, msg %s", responseCode, msg);

            }

            connection.disconnect();

            return aByte;
        } catch (Exception e) {
            DebugLog.error("[ovs tts] ❌❌❌ doWorkHttps error msg %s", e.getMessage());
        }

        return null;
    }


    @Override
    public void onPostExecute(byte[] aByte) {
        super.onPostExecute(aByte);
        DebugLog.debug("[ovs tts] onPostExecute aByte %s; listener %s, onTTS401Listener %s", null == aByte ? "true" : aByte.length, null == listener, unauthorizedListener == null);
        if (null != aByte){
            if (null != listener) {
                // On success the whole reply is delivered twice, first as a chunk and then as
                // ready audio, with -1 as the character count; a 200 reply with an empty body
                // arrives here as a zero-length array.
                listener.onAudioChunk(aByte, -1, TtsType.ovs);
                listener.onAudioReady(aByte, -1,TtsType.ovs);
            }

        }
        else  {
            if (null != listener) {
                // A null result with code 401 calls onRetry instead of onError2. With a null
                // listener neither outcome is reported, and with a null retry listener a 401
                // produces no report at all.
                if (responseCode == 401){
                    if (null != unauthorizedListener){
                        unauthorizedListener.onRetry();
                    }
                }else {
                    listener.onError2(TtsType.ovs, new Throwable("get data length<0"));
                }

            }

        }
    }
}
