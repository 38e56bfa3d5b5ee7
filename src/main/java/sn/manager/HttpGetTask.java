package sn.manager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET per start() call. Each request gets its own thread, and the callback runs on that
 * thread.
 */
public class HttpGetTask{
    public final String url;
    public HttpCallback callback;
    public HttpGetTask(String url) {
        this.url=url;
    }
    /**
     * Blocking call that uses callback, which start() sets before the thread runs.
     */
    public void execute() {
        // Stays -1 when failure happens before a status code arrives, and onError then receives
        // -1.
        int response=-1;
        HttpURLConnection conn=null;
        try {
            Log.d("SpeechSDKTTS","request is :"+url);
            conn=(HttpURLConnection)new URL(url).openConnection();
            conn.setDoInput(true);
            conn.addRequestProperty("Connection","Keep-Alive");
            // 5 s to connect and 15 s to read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type","text/html;charset=UTF-8");
            conn.connect();
            response=conn.getResponseCode();
            // Only 200 counts as success. Any other code goes to onError with that code.
            if (response==HttpURLConnection.HTTP_OK) {
                Log.d("SpeechSDKTTS","response code is:"+response);
                InputStream inputStream=conn.getInputStream();
                String result=readStream(inputStream);
                if (result==null) {
                    callback.onError(response,"internet failed");
                } else {
                    callback.onSuccess(result);
                }
            }else {
                callback.onError(response,"internet failed");
                Log.d("SpeechSDKTTS","response code is:"+response);
            }
        }catch (Exception e){
            Log.e("SpeechSDKTTS","Exception error",e);
            // An exception thrown inside onSuccess also lands here, so one request can trigger
            // onSuccess and then onError.
            callback.onError(response,"internet failed");
        }finally {
            if (conn!=null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 启动http请求
     * @param callback 回调
     */
    public void start(HttpCallback callback){
        // Must be assigned before the thread starts so execute() sees it.
        this.callback = callback;
        Thread thread = new Thread(new HttpRequestRunnable(this));
        try {
            thread.start();
        }catch (Exception e){
            Log.e("SpeechSDKTTS","Exception error",e);
        }
    }
    public interface HttpCallback{
        void onSuccess(String msg);
        void onError(int code, String errorMsg);
    }

    /**
     * Reads to the end in 1 KB chunks and decodes with the platform default charset. Returns null
     * if reading fails.
     */
    public String readStream(InputStream is){
        try{
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            is.close();
            byte[]data=bos.toByteArray();
            String s = new String(data);
            return s;
        }catch (Exception e) {
            Log.e("SpeechSDKTTS",e.toString());
            return null;
        }finally {
            try {
                is.close();
            }catch (Exception ignored) {
            }
        }
    }

}
