/*
 * Receives streamed recognition results over an HTTP GET and hands each decoded packet to a
 * ResponseCallback. call() queues receive() on a single-thread executor. receive() opens the
 * connection through getConnection, which retries with a growing connect timeout, and then reads
 * length-prefixed frames until the stream ends, a length falls out of range, or close() sets
 * isClosed. Each frame goes through resolveResponse, which DES-decrypts the text part and cuts out
 * an optional audio part found between boundary markers. receiveTimeout() runs the same read loop
 * on the caller's thread with a "second" request header and reports results with second=true.
 */
package com.cm.speech.http;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.android.CFun;
import com.cm.speech.android.CipherUtil;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.asr.Er;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

public final class StreamingGet{
    public final String TAG = "StreamingGet";
    public final String PARAM_KEY_PREFIX = "decoder_server.";
    /**
     * Static, so a value set here overrides the decoder_server.url entry of mParam for every
     * instance, in both receive() and receiveTimeout().
     */
    public static String param_server_url;  //动态服务器
    /**
     * Set by receive() and cleared by close(); receiveTimeout() works on its own local connection
     * and never touches this field.
     */
    public HttpURLConnection connection;
    /**
     * A single thread means repeated call() invocations run receive() one after another, never in
     * parallel.
     */
    public ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    public final Map<String, Object> mParam;
    /**
     * This class only cancels and nulls the timer, in close() and cancelResend(); receive() merely
     * tests it for null.
     */
    public volatile Timer postTimer = new Timer("postTimer");
    /**
     * Volatile so a close() on another thread is seen by the read loops, which test it before each
     * frame.
     */
    public volatile boolean isClosed = false;
    /**
     * Shared retry counter: getSocketTime increments it on every attempt, and getConnection resets
     * it to 0 on success or when it gives up.
     */
    public int retry = 0;//重连次数
    public final int SOCKET_RETRY_MAX = 6;
    public final int SOCKET_CONNECT_TIMEOUT = 1000;//设置每次重连时间
    public final int POST_RETRY_TIME = 300; //发送超时重传时间
    public long getTime = 0; //发送该分包开始检测时间
    public final String sid;

    /**
     * The param map is kept by reference, not copied, so later changes by the caller are visible
     * to receive().
     */
    public StreamingGet(Map<String, Object> param,String _sid) {
        this.sid = _sid;
        this.mParam = param;
    }

    /**
     * onResponse(result, second) delivers a decoded frame, with second false from receive() and
     * true from receiveTimeout(); onResponse(Exception) reports failures; onResend is not invoked
     * in this class.
     */
    public static interface ResponseCallback {
        public void onResponse(HttpResult result, boolean second);

        public void onResponse(Exception e);

        public void onResend();
    }

    public ResponseCallback callback;

    public void setResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * 接收线程，顺序获取服务器端返回的数据包，回调写在method：receive()
     */
    public void call() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        });
    }

    /**
     * 取消定时重传
     */
    public void cancelResend() {
        // Clears the start time of the packet being watched, as receive() also does after each
        // frame.
        getTime = 0;
        if (postTimer != null){
            postTimer.cancel();
            postTimer = null;
        }
    }

    public void close() {
        Log.i(TAG,"close");
        // Makes close idempotent: a second call returns before touching the timer or the
        // connection.
        if(isClosed) {//已关闭则退出
            return;
        }else{
            isClosed = true;
        }
        if(postTimer!=null){
            postTimer.cancel();
            postTimer = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * <pre>
     * 创建HttpURLConnection连接，失败时重连，每次连接超时递增0.5秒，直到连接成功或超过重连次数
     * </pre>
     *
     * @param url
     * @param isSecond
     * @return HttpURLConnection
     * @throws IOException
     */
    private synchronized HttpURLConnection getConnection(String url,boolean isSecond) throws IOException {

        String socketUrl = url;
        CLog.i(TAG,"get|url:" + socketUrl);
        HttpURLConnection connection = null;
        int time = 0;
        try {
            // getSocketTime also bumps retry, so the first attempt waits up to 1000 ms, the second
            // 1500 ms, and so on.
            time = getSocketTime();
            connection = (HttpURLConnection) new URL(socketUrl).openConnection();
            connection.setRequestMethod("GET"); //设置以GET方式发送请求
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setConnectTimeout(time);//连接超时，单位ms
            connection.setRequestProperty("Connection", "Keep-Alive");
            // A chunk length of 0 selects the default chunk size.
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("sid",sid);
            if(isSecond) {
                //如果是第二结果
                connection.setRequestProperty("second","1");
            }
            connection.connect(); //连接
            CLog.d(TAG, "connected." + sid);
            // Resetting here makes the next connection start again from the 1000 ms timeout.
            retry = 0;
            return connection;
        } catch (IOException e) {
            CLog.e(TAG,"connect." + sid + ".retry=" + retry + ".time=" + time);
            e.printStackTrace();
            // retry has already been incremented by this attempt, so attempts 1 to 6 recurse and
            // attempt 7 (timeout 1000 + 500*6 = 4000 ms) rethrows after retry reaches 7.
            if (retry > SOCKET_RETRY_MAX) {
                retry = 0;
                throw e;
            } else {
                if(connection != null)//连接失败回收资源
                {
                    connection.disconnect();
                }
                // Recursion depth is bounded by the retry counter; the same url and second flag
                // are reused.
                return getConnection(url,isSecond);
            }
        } catch (Exception e) {
            // Any non-IO exception returns the connection as it stands, which is null if
            // openConnection had not yet returned; receive() reports null as a socket error.
            return connection;
        }
    }

    private Object getEssentialParam(Map<String, Object> param, String key) throws IOException {
        Object value = param.get(key);
        if (null == value) {
            // The message includes the missing key; in receive() this IOException falls to the
            // generic catch and is reported with code 2.
            throw new IOException(Er.setErrorInfo(Er.ErDescriptor.ERROR_SERVER_ESSENTIAL_PARAM + key));
        }
        return value;
    }

    private int getSocketTime() {
        // Example: retry 0 yields 1000 ms and leaves retry at 1; retry 3 yields 2500 ms and leaves
        // it at 4.
        int time = SOCKET_CONNECT_TIMEOUT + 500 * (retry++);
        return time;
    }

    private void receive() {
        try {
            // A close() that runs before the executor picks up this task skips connecting
            // entirely.
            if (isClosed) {//已关闭则退出
                return;
            }
            String url = "";
            if(!TextUtils.isEmpty(param_server_url)) {
                url = param_server_url;
            }else {
                url = (String) getEssentialParam(mParam, PARAM_KEY_PREFIX + "url");
            }
            connection = getConnection(url,false);
            if (connection == null ) {
                if( callback != null ){
                    callback.onResponse(new Exception(Er.setErrorInfo(2, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
                }
                return;
            }

            boolean first = false;
            DataInputStream dataInputStream = null;
            CLog.i(TAG, "connection.getResponseCode()before:");
            // getResponseCode sends the request and blocks until the status line arrives.
            int response = connection.getResponseCode();
            CLog.i(TAG, "connection.getResponseCode():" + response);
            // Any status other than 200 is reported as a socket error with code 2 and the body is
            // not read.
            if (response != HttpURLConnection.HTTP_OK) {
                if(callback!= null){
                    callback.onResponse(new Exception(Er.setErrorInfo(2, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
                }
                return;
            }

            if (connection != null) {
                InputStream is = connection.getInputStream();
                if(is != null) {
                    dataInputStream = new DataInputStream(is);
                    while (!isClosed) {
                        // Each frame is a 4-byte big-endian length read by readInt, followed by
                        // that many payload bytes.
                        int len = dataInputStream.readInt();
                        // Lengths 1 to 99998 are decoded; 0 is polled again after 5 ms; a negative
                        // length or one of 99999 or more ends the loop with no callback.
                        if (len > 0 && len < 99999) {
                            if (!first && postTimer != null) {
                                first = true;
                            }
                            byte[] data = new byte[len];
                            // readFully blocks until all len bytes arrive, or throws EOFException
                            // if the stream ends first.
                            dataInputStream.readFully(data);
                            HttpResult decode = resolveResponse(data, "--BD**TTS++LIB");
                            if (callback != null) {
                                callback.onResponse(decode,false);
                            }
                            getTime = 0;
                        } else if (len == 0) {
                            Thread.sleep(5);
                            continue;
                        } else {
                            break;
                        }
                    }
                }else{
                    if(callback!= null){
                        callback.onResponse(new Exception(Er.setErrorInfo(2, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
                    }
                    return;
                }
            } else {
                if( callback != null ){
                    callback.onResponse(new Exception(Er.setErrorInfo(2, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
                }
                return;
            }
        } catch (SocketTimeoutException e) {
            // Timeouts during connect or read are reported with code 1 instead of 2.
            if( callback != null )
                callback.onResponse(new Exception(Er.setErrorInfo(1, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
        } catch (ConnectTimeoutException e) {
            if( callback != null )
                callback.onResponse(new Exception(Er.setErrorInfo(1, Er.ErDescriptor.ERROR_SERVER_NETWORK_CONNECT_TIMEOUT)));
        } catch (SocketException e) {
            if( callback != null )
                callback.onResponse(new Exception(Er.setErrorInfo(2, Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
        } catch (EOFException e) {

        } catch (Exception e) {
            // Everything else, including a missing url and decryption failures, is reported with
            // code 2 and the exception's message.
            e.printStackTrace();
            if( callback != null )
                callback.onResponse(new Exception(Er.setErrorInfo(2, e.getMessage())));
        }
    }

    // 解析protocol类型
    private HttpResult resolveResponse(byte[] textSpeex, String flag) throws Exception {

        HttpResult resObj = new HttpResult();

        // The searched marker is the flag with "--" prepended, encoded as UTF-8.
        byte[] flag2 = ("--" + flag).getBytes("utf-8");
        int start = CFun.indexOf(textSpeex, flag2, 0);
        if (start < 0) {
            // With no marker the whole frame is encrypted text and audio is not set.
            byte[] decryTextSpeex = CipherUtil.decrypt("DES", "DES/ECB/PKCS5Padding", CFun.getDESKey(), null, textSpeex);
            resObj.text = new String(decryTextSpeex, "utf-8");
            return resObj;
        }
        // txt
        byte[] txt = new byte[start];
        // Bytes before the first marker are the encrypted text part.
        System.arraycopy(textSpeex, 0, txt, 0, txt.length);
        txt = CipherUtil.decrypt("DES", "DES/ECB/PKCS5Padding", CFun.getDESKey(), null, txt);
        resObj.text = new String(txt, "utf-8");
        // speex
        int end = CFun.indexOf(textSpeex, flag2, start + flag2.length);
        if (end > start) {
            // Audio is the bytes strictly between the two markers: a 10-byte marker at 40 and the
            // next at 140 give 140 - 40 - 10 = 90 bytes copied from offset 50.
            byte[] speex = new byte[end - start - flag2.length];
            System.arraycopy(textSpeex, start + flag2.length, speex, 0, speex.length);
            resObj.audio = speex;
        }

        return resObj;
    }

    /**
     * Blocks the calling thread until the stream ends; unlike receive() it reports no errors
     * through the callback and uses a local connection that it disconnects in finally.
     */
    public void receiveTimeout() {
        if(isClosed) {//已关闭则退出
            return;
        }
        HttpURLConnection connection = null;
        try {
            CLog.i(TAG, "receive_overtime." + sid);
            String url = "";
            if (!TextUtils.isEmpty(param_server_url)) {
                url = param_server_url;
            } else {
                url = (String) getEssentialParam(mParam, PARAM_KEY_PREFIX + "url");
            }

            // Passing true adds the request header second: 1.
            connection = getConnection(url, true);
            if (connection == null) {
                // A failed connection ends silently here.
                return;
            }

            boolean first = false;
            DataInputStream dataInputStream = null;
            // The status value is ignored; for error statuses getInputStream throws, which the
            // catch below only logs.
            connection.getResponseCode();

            if (connection != null) {
                InputStream is = connection.getInputStream();
                if(is == null)
                    return;
                dataInputStream = new DataInputStream(is);
                while (true) {
                    // Checked before every read, so close() stops the loop only once the current
                    // readInt returns.
                    if(isClosed) {//已关闭则退出
                        return;
                    }
                    int len = dataInputStream.readInt();
                    if (len > 0 && len < 99999) {
                        if (!first) {
                            first = true;
                        }
                        byte[] data = new byte[len];
                        dataInputStream.readFully(data);
                        HttpResult decode = resolveResponse(data, "--BD**TTS++LIB");
                        if (callback != null) {
                            CLog.i(TAG, "second." + decode.text);
                            // Results are tagged second=true; unlike receive(), getTime is not
                            // reset here.
                            callback.onResponse(decode,true);
                        }
                    } else if (len == 0) {
                        Thread.sleep(5);
                        continue;
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // All failures, including end of stream, are only logged.
            CLog.i(TAG, "receive_overtime." + sid + ": " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Only the local connection is released; the connection field is left to close().
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

}
