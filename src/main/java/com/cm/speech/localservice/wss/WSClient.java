/*
 * Runs one OkHttp WebSocket session for a session id (sid) and reports its events to a
 * SpeechCallBack. openConnection reads a params JSON string from the Intent that TenantController
 * returns for the sid. It builds a client with 5-second timeouts and a request carrying a bearer
 * token, then connect starts the socket with a fresh LocalListener. The listener stores the socket
 * and the connection flag, forwards open, close, failure and text events, and calls reconnect when
 * the handshake code is not 101. Callers then send a JSON head, binary audio chunks and an "asr
 * end" text frame on the socket handed to onOpen. The static index is shared by every instance and
 * shows up in failure logs.
 */
package com.cm.speech.localservice.wss;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.sdk.beans.Params;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/**
 * WebSocket 客户端连接
 */

public class WSClient {

    public final String TAG = "WSClient";
    public OkHttpClient okHttpClient;
    public Request request;
    public String sid;
    public WebSocket mWebSocket;
    /**
     * Static, so every client writes it: -1000 when a connection opens, each chunk's index while
     * connected, and -1 after the end marker.
     */
    public static int index;
    public SpeechCallBack call;
    /**
     * reconnect proceeds while connectNum <= 5 and counts up from 0, so it makes up to six retries
     * (connectNum 0 through 5); at 6 it reports failure.
     */
    public static final int MAX_NUM = 5;// 最大重连次数
    public int connectNum = 0;
    public static final int MILLIS = 5000;// 重连间隔
    public Intent intent;
    public Params params;
    /**
     * Set by sendEndAsr; onMessage subtracts it from reciviTime to log how long the service took.
     */
    public long sendEndTime;
    public long reciviTime;
    /**
     * Set by closeConnection and checked in onFailure.
     */
    public boolean closed;
    /**
     * Volatile because OkHttp's listener thread writes it while the engine's sender thread reads
     * it through isConnect().
     */
    public volatile boolean isConnect = false;

    /**
     * Each connect() creates a new instance, and all of them write the same outer fields, so the
     * latest event wins.
     */
    private class LocalListener extends WebSocketListener {

        /**
         * Invoked when the web socket has been accepted by the remote peer
         * and may begin transmitting messages.
         * <p>
         * <p>
         * 当连接成功时接口实现逻辑
         */
        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            mWebSocket = webSocket;
            // The connection counts as open only when response.code() returns 101; anything else goes
            // to reconnect() instead of call.onOpen.
            isConnect = response.code() == 101;
            CLog.d(TAG, "connect success?." + isConnect + "; " + response.code() + "mWebSocket:" + mWebSocket.toString());
            if (!isConnect) {
                reconnect();
            } else {
                if (call != null) {
                    call.onOpen(webSocket);
                }
            }
        }

        /**
         * Invoked when both peers have indicated that no more messages will be
         * transmitted and the connection has been successfully released. No
         * further calls to this listener will be made.
         * <p>
         * 在websocket关闭时触发的方法
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            CLog.d(TAG, "onClose:" + code + " " + reason + ";sid:" + sid);
            // The callback receives the sid, not the close code or reason.
            isConnect = false;
            call.onClose(sid);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            isConnect = false;
            // response can be null here, so it is rendered as "null>" rather than dereferenced.
            String responseInfo = ">res:" + (response == null ? "null>" : response.toString());
            if (t == null) {
                CLog.u("exception", TAG + " onFailure:index:" + index + ";sid:" + sid + responseInfo + " caused by unknown error");
            } else {
                CLog.u("exception", TAG + " onFailure:index:" + index + ";sid:" + sid + responseInfo + " caused by: " + getExceptionStack(t));
            }
            // Once this client was closed, the failure its close may cause is not forwarded.
            if (closed) {
                return;
            }
            call.onFailure(sid);
        }

        @Override
        public void onMessage(final WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            reciviTime = System.currentTimeMillis();
            CLog.i(TAG, "recive data time is " + System.currentTimeMillis());
            CLog.i(TAG, "all time service take is " + (reciviTime - sendEndTime));
            // An empty text frame is forwarded as the sid, so the callback gets the session id in
            // place of empty text.
            if (TextUtils.isEmpty(text)) {
                text = sid;
            }
            call.onMessage(text);
        }

        @Override
        public void onMessage(final WebSocket webSocket, ByteString bytes) {
            // Binary frames from the server get only the superclass handling and reach no
            // callback.
            super.onMessage(webSocket, bytes);
        }
    }

    /**
     * Prints the full stack trace into an in-memory stream and returns it as text; null input
     * returns null. Closing a ByteArrayOutputStream has no effect, so toString after the finally
     * block still returns the printed text.
     */
    public static String getExceptionStack(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            PrintStream out = new PrintStream(byteArrayOutputStream);

            throwable.printStackTrace(out);
        } catch (Exception e) {
        } finally {
            IOUtils.close(byteArrayOutputStream);
        }

        return byteArrayOutputStream.toString();
    }

    public WSClient(String sid, SpeechCallBack call) {
        this.sid = sid;
        this.call = call;
    }

    /**
     * 发送翻译开始
     */
    public void sendHead(WebSocket webSocket) {
        // Builds the start-of-session JSON from params, which getParams loads lazily. If params
        // stay null, it returns without sending and without calling onFailure.
        JSONObject jsonObject = new JSONObject();
        try {
            getParams();
            if (params == null) {
                Log.d(TAG, "websocket 获取参数为空");
                return;
            }
            int pid = params.getPid();
            String protocol = params.getProtocol();
            int lang = params.getLang();
            String codeParam = params.getDecodeParam();
            String mt = params.getMt();
            int audioType = params.getAudioFormat();
            // Maps the audio format to the server's audio_type: 1 becomes 2, 2 becomes 0, and any
            // other value passes through unchanged. For example, a format of 1 is sent as
            // audio_type 2.
            if (audioType == 1) {
                audioType = 2;
            } else if (audioType == 2) {
                audioType = 0;
            }
            String decodeParam = params.getDecodeParam();
            jsonObject.put("sid", sid);
            jsonObject.put("pid", pid);
            jsonObject.put("devid", WSSArgs.deviceId);
            jsonObject.put("protocol", protocol);
            jsonObject.put("lang", lang);
            jsonObject.put("audio_type", audioType);
            // decoder_param and mt are added only when they are non-null, so absent settings are
            // left out of the head.
            if (null != decodeParam) {
                jsonObject.put("decoder_param", decodeParam);
            }
            if (null != mt) {
                jsonObject.put("mt", mt);
            }
            CLog.d(TAG, "head:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLog.u("exception", e.getMessage());
        }
        // Sent even after a JSONException, carrying whatever fields were put before it.
        String result = jsonObject.toString();
        CLog.d(TAG, result);
        if (null != webSocket) {
            webSocket.send(result);
        } else {
            call.onFailure(sid);
        }
    }

    /**
     * 连接网络
     */
    public void openConnection() {
        CLog.i("WSClient", "begin open connection:" + System.currentTimeMillis());
        // Resets the shared index before a new connection so logs from this point show the
        // pre-audio state.
        index = -1000;
        try {
            intent = TenantController.getController().getIntent(sid);
            String paramsStr = intent.getStringExtra("params");
            // A missing or empty params extra is reported through onFailure and no socket is
            // opened.
            if (TextUtils.isEmpty(paramsStr)) {
                Log.d(TAG, "params is null");
                call.onFailure(sid);
                return;
            }
            // This local Params serves only the token and URL; the params field is filled
            // separately by getParams.
            Params params = JSON.parseObject(paramsStr, Params.class);
            String token = params.getToken();
            String wssUrl = params.getAsrUrl();
            Log.d(TAG, "asrUrl:" + wssUrl);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(5L, TimeUnit.SECONDS);
            builder.readTimeout(5L, TimeUnit.SECONDS);
            builder.connectTimeout(5L, TimeUnit.SECONDS);
            okHttpClient = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.header("Authorization", "Bearer " + token);
            requestBuilder.url(wssUrl);
            request = requestBuilder.build();
            connect();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            call.onFailure(sid);
        }
    }

    /**
     * 重连
     */
    public void reconnect() {
        // Waits MILLIS (5000 ms) on the calling thread before connecting again; connectNum is
        // incremented only after connect() returns. An interrupt during the wait logs the error
        // and skips that attempt.
        if (connectNum <= MAX_NUM) {
            try {
                Thread.sleep(MILLIS);
                connect();
                connectNum++;
            } catch (InterruptedException e) {
                CLog.u("exception", e.getMessage());
            }
        } else {
            CLog.d(TAG, "reconnect over 5,please check url or network");
            call.onFailure(sid);
        }

    }

    /**
     * 连接服务器
     */
    private void connect() {
        Log.d(TAG, "open connection" + Thread.currentThread().getId());
        try {
            // newWebSocket returns at once; the outcome arrives later through the new
            // LocalListener, which sets mWebSocket only on open.
            okHttpClient.newWebSocket(request, new LocalListener());
        } catch (Exception e) {
            Log.e(TAG, "connect exception:", e);
            call.onFailure(sid);
        }
    }

    /**
     * 发送语音数据
     *
     * @param info dataInfo
     */
    public void sendData(WebSocket webSocket, DataInfo info) {
        CLog.d(TAG, "send asr data" + info.getIndex());
        // index follows the chunk only while connected, so the failure log shows the last chunk
        // sent on a live socket.
        if (isConnect) {
            index = info.getIndex();
        }
        if (null != webSocket) {
            // The chunk's bytes go out as one binary frame; a null socket goes to onFailure
            // instead.
            webSocket.send(ByteString.of(info.getData()));
        } else {
            call.onFailure(sid);
        }
    }

    /**
     * 发送翻译结束
     */
    public void sendEndAsr(WebSocket webSocket) {
        CLog.d(TAG, "send asr end" + System.currentTimeMillis());
        // Records the send time so onMessage can log the round trip to the first reply after the
        // end marker.
        sendEndTime = System.currentTimeMillis();
        if (null != webSocket) {
            webSocket.send("asr end");
        } else {
            call.onFailure(sid);
        }
        // -1 marks in the shared index that the end marker has been sent.
        index = -1;
    }

    /**
     * 关闭websocket连接
     */
    public void closeConnection() {
        Log.d(TAG, "closeConnection");
        // closed is set before close() so that onFailure skips the callback for any failure that
        // follows. 1001 is the standard WebSocket "going away" close code.
        closed = true;
        if (mWebSocket != null) {
            try {
                mWebSocket.close(1001, "客户端主动关闭连接");
            } catch (Exception e) {
                Log.d(TAG, "close exception", e);
            }
        }
    }

    public boolean isConnect() {
        // True only after an onOpen with code 101 and before onClosed or onFailure clears the
        // flag.
        return mWebSocket != null && isConnect;
    }

    /**
     * 获取信息
     */
    private Params getParams() {
        // Caches the first successful parse; an empty extra leaves params null, so the next call
        // reads the intent again.
        if (null == params) {
            String paramsStr = TenantController.getController().getIntent(sid).getStringExtra("params");
            Log.d(TAG, "paramsStr:" + paramsStr);
            if (!TextUtils.isEmpty(paramsStr)) {
                params = JSON.parseObject(paramsStr, Params.class);
            }
        }
        return params;
    }


}
