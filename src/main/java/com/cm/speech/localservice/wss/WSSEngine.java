/*
 * Lazily created singleton tenant that streams DataInfo chunks over a WSClient. sendData puts each
 * chunk into the inherited infoList. A chunk with index 0 starts a new session: it closes the old
 * client, cancels the sender task, clears the queue and opens a new WSClient. When the socket
 * opens, speechCallBack submits sendWSSData to the thread pool, which takes chunks and sends the
 * head, the audio and the end marker. Server text reaches back.onComplete on the pool, while close
 * and failure go to back directly. The static ws is shared between these paths.
 */
package com.cm.speech.localservice.wss;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.BaseTenant;

import okhttp3.WebSocket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WSSEngine extends BaseTenant {

    public static WSSEngine helper;

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static WSSEngine getHelper() {
        if (helper == null) {
            synchronized (WSSEngine.class) {
                if (helper == null) {
                    helper = new WSSEngine();
                }
            }
        }
        return helper;
    }

    public WSSEngine() {

    }

    public final String TAG = "WSSEngine";
    public static WSClient ws;
    /**
     * A cached pool that runs both the sender loop and each message delivery to back.
     */
    public ExecutorService executorService = Executors.newCachedThreadPool();

    public boolean isFinish = false;

    /**
     * The running sendWSSData task, cancelled with an interrupt when a new session starts.
     */
    private volatile Future<?> sender;

    @Override
    public void sendData(Object o) {
        CLog.d(TAG, "send data:" + ((DataInfo) o).getIndex());
        try {
            // Index 0 marks a new utterance, so the queue is cleared and the previous client and
            // sender are torn down before the chunk is queued.
            if (((DataInfo) o).getIndex() == 0 && infoList != null) {
                infoList.clear();
            }
            if (((DataInfo) o).getIndex() == 0) {
                Log.d(TAG, "try to close connection");
                if (ws != null) {
                    Log.d(TAG, " before close connection");
                    ws.closeConnection();
                    ws = null;
                } else {
                    Log.d(TAG, "ws is null : index 0");
                }
                if (sender != null) {
                    sender.cancel(true);
                }

            }
            infoList.put((DataInfo) o);
        } catch (Exception e) {
            e.printStackTrace();
            CLog.u("exception", e.getMessage());
        }
        // The client is created only after chunk 0 is queued, so the sender's first take returns
        // it and sends the head first.
        if (((DataInfo) o).getIndex() == 0) {
            CLog.d(TAG, "websocketclient created in method send data" + Thread.currentThread().getId());
            ws = new WSClient(((DataInfo) o).getSid(), speechCallBack);
            ws.openConnection();
        }
    }

    public SpeechCallBack speechCallBack = new SpeechCallBack() {

        @Override
        public void onClose(String result) {
            CLog.d(TAG, "onClose result = " + result);
            if (null != back) {
                back.onClosed();
            }
        }

        @Override
        public void onFailure(String result) {
            CLog.d(TAG, "onFailure result = " + result);
            if (null != back) {
                back.onFailed(result);
            }
        }

        @Override
        public void onMessage(final String result) {
            CLog.d(TAG, "onMessage result = " + result);
            // Delivery runs on the pool rather than on the OkHttp listener thread. An empty result
            // is reported as code -1 with "failed", and any other text as code 0.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != back) {
                        if (TextUtils.isEmpty(result)) {
                            back.onComplete(-1, "failed");
                        } else {
                            back.onComplete(0, result);
                        }
                    }
                }
            });
        }

        @Override
        public void onOpen(final WebSocket webSocket) {
            // Resets isFinish so a loop that ended with a previous session can run again on the
            // new socket.
            isFinish = false;
            sender = executorService.submit(new Runnable() {
                @Override
                public void run() {
                    sendWSSData(webSocket);
                }
            });
        }

    };

    /**
     * 从队列取出数据并通过websocket发送，直到收到结束标记
     */
    private void sendWSSData(WebSocket webSocket) {
        try {
            WSClient client;
            // Reads the static ws on every pass, so the loop stops once isFinish is set or a new
            // session nulls ws. While the client is not connected, it loops again without taking a
            // chunk.
            while (!isFinish && (client = ws) != null) {
                if (client.isConnect()) {
                    DataInfo data = infoList.take();
                    if (null != data) {
                        CLog.d(TAG, "thread：" + Thread.currentThread().getId() + ":send data:" + data
                                .getIndex() + "at thread:" + Thread.currentThread().getId());
                        // Chunk 0 sends the head and then, below, is also sent as audio data.
                        if (data.getIndex() == 0 && ws != null) {
                            ws.sendHead(webSocket);
                        }
                        // A negative index is the end mark: "asr end" is sent up to three times,
                        // each only while still connected, and then the loop exits.
                        if (data.getIndex() < 0) {
                            if (ws != null && ws.isConnect()) {
                                ws.sendEndAsr(webSocket);
                            }
                            if (ws != null && ws.isConnect()) {
                                ws.sendEndAsr(webSocket);
                            }
                            if (ws != null && ws.isConnect()) {
                                ws.sendEndAsr(webSocket);
                            }
                            isFinish = true;
                            continue;
                        }

                        if (ws != null) {
                            ws.sendData(webSocket, data);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * 关闭websocket连接
     */
    public void closeConnection() {
        // Closes the current client but leaves ws set; the next chunk with index 0 replaces it.
        if (ws != null) {
            ws.closeConnection();
        }
    }

    /**
     * Returns the current static client, which is null before the first index-0 chunk.
     */
    public WSClient getWebClient() {
        return ws;
    }

}
