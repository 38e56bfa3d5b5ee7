/*
 * Obtains an access token by POSTing the client id and secret from TtsParamsInfo as a form body to
 * the token URL. doInBackground picks HTTP or HTTPS by the scheme text and returns the reply body,
 * or null on any failure. onPostExecute, on the UI thread, passes a non-empty body to the
 * listener's success method and reports null or empty as an error. Both request methods release
 * their writer, reader and connection in finally through the shared release helper.
 */
package app.tts.ovs;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.common.log.DebugLog;

public class OvsTokenTask extends AsyncTask<String,Void,String> {

    public TokenListener listener;
    public TtsParamsInfo paramsInfo;

    public OvsTokenTask(TtsParamsInfo paramsInfo, TokenListener listener) {
        this.listener = listener;
        this.paramsInfo = paramsInfo;
    }

    @Override
    public String doInBackground(String... args) {

        if (paramsInfo.getTokenUrl().contains("http://")){
            return requestHttpToken();
        } else if (paramsInfo.getTokenUrl().contains("https://")){
            return requestHttpsToken();
        }
        return null;
    }

    /**
     * Returns the whole reply body as one string, or null if any step throws.
     */
    public final String requestHttpsToken() {
        HttpsURLConnection connection = null;
        PrintWriter printWriter = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(paramsInfo.getTokenUrl());
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            printWriter = new PrintWriter(connection.getOutputStream());
            Map<String, String> params = new HashMap<>();//请求参数
            StringBuffer sb = new StringBuffer();
            params.put("client_id", paramsInfo.getClientId());
            params.put("client_secret", paramsInfo.getSecret());
            // Parameter order follows HashMap iteration; values are URL-encoded, with a trailing
            // "&".
            for (String str : params.keySet()) {
                sb.append(str).append("=").append(URLEncoder.encode(params.get(str), "UTF-8")).append("&");
            }
            printWriter.write(sb.toString());
            printWriter.flush();
            connection.connect();
            // For an error status getInputStream throws, so the catch returns null rather than the
            // server's error body.
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuffer sbBuffer = new StringBuffer();
            String line;
            // readLine strips line terminators, so a reply of "{" and "}" on two lines comes back
            // as "{}".
            while ((line = reader.readLine()) != null) {
                sbBuffer.append(line);
            }
            // These are closed again by release in finally; repeating these close and disconnect
            // calls has no further effect.
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            connection.disconnect();

            return sbBuffer.toString();
        } catch (Exception e){
            DebugLog.debug("[tts] token ovs Exception error :" + e);
            return null;
        } finally {
            release(printWriter, reader, connection);
        }
    }


    /**
     * Same exchange as requestHttpsToken over HttpURLConnection; only the connection type differs.
     */
    public final String requestHttpToken(){
        HttpURLConnection connection = null;
        PrintWriter printWriter = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(paramsInfo.getTokenUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //连接超时
            connection.setConnectTimeout(4000);
            //读取超时
            connection.setReadTimeout(4000);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            printWriter = new PrintWriter(connection.getOutputStream());
            Map<String, String> params = new HashMap<>();//请求参数
            StringBuffer sb = new StringBuffer();
            params.put("client_id", paramsInfo.getClientId());
            params.put("client_secret", paramsInfo.getSecret());
            // Produces client_id=...&client_secret=...& in HashMap order, with each value
            // URL-encoded as UTF-8.
            for (String str : params.keySet()) {
                sb.append(str).append("=").append(URLEncoder.encode(params.get(str), "UTF-8")).append("&");
            }
            printWriter.write(sb.toString());
            printWriter.flush();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuffer sbBuffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                sbBuffer.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            connection.disconnect();

            return sbBuffer.toString();
        } catch (Exception e){
            DebugLog.debug("[tts] token ovs Exception error :" + e);
            return null;
        } finally {
            release(printWriter, reader, connection);
        }
    }

    /** Closes what a token request opened, also when it failed part way; null parts are skipped. */
    private static void release(PrintWriter printWriter, BufferedReader reader, HttpURLConnection connection) {
        if (printWriter != null) {
            printWriter.close();
        }
        if (reader != null) {
            // A failure while closing the reader is swallowed so the connection below is still
            // disconnected.
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void onPostExecute(String content) {
        super.onPostExecute(content);
        // An empty string counts as failure like null, so a reply with no body reaches onError;
        // listener is called without a null check and must be set.
        if (null != content && !content.isEmpty()) {
            listener.onTokenSuccess(content);
        } else {
            listener.onError(new Throwable("获取失败 返回结果 为 空 或者 null "));
        }
    }
}
