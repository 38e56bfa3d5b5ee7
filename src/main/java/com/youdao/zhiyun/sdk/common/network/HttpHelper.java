package com.youdao.zhiyun.sdk.common.network;

import app.activation.request.ActivationRequest;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpHelper {

    public interface HttpJsonListener {
        public abstract void onResult(String result);

        public abstract void onError(HttpErrorCode error);
    }

    /**
     * Returns at once. The request runs on a new thread for every call.
     */
    public static void postRequest(String url, String params, HttpJsonListener listener, int timeout) {
        Runnable runnable = new ActivationRequest(url, params, timeout, listener);
        new Thread(runnable).start();
    }

    /**
     * Blocks, so call it off the main thread. It never throws and returns null on any failure,
     * such as a bad URL, an I/O error or a timeout. The timeout is in milliseconds and applies to
     * the connect and the read separately.
     */
    public static DownloadResponse postRequestSync(String url, String params, int timeout) {

        HttpURLConnection conn = null;
        try {
            // 创建
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();

            // 设置
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setReadTimeout(timeout);

            // 发送
            conn.connect();
            // The body is encoded as UTF-8 to match the declared charset. params is sent as given,
            // so it must already be form-encoded.
            BufferedWriter bwPost = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
            bwPost.write(params);
            bwPost.close();

            // 接收
            InputStream in = conn.getInputStream();
            // The body is read completely before the finally block disconnects.
            DownloadResponse downloadResponse = new DownloadResponse(in, conn.getResponseCode(), conn.getHeaderFields());

            return downloadResponse;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
