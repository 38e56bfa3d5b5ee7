/*
 * Streams one recognition session's audio chunks to a socket server and hands the replies back
 * through the tenant callback. sendData is the producer: an index 0 chunk resets the queue, stops
 * any running consumer and opens a fresh SocketClient, and every chunk is then queued in infoList.
 * sendWSSData is the consumer and runs on the executor; it sends a header before the index 0
 * chunk, raw bytes for positive chunks and the end marker for a negative index. onRecive records
 * timing stats for each reply and forwards it to back, and getTTSResult sends speech-synthesis
 * requests over the same socket.
 */
package com.cm.speech.localservice.cmcm;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.BaseTenant;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.localservice.wss.DataInfo;

import asr.speedlog.SpeedLog;
import asr.speedlog.SpeedStats;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

public class CmTenant extends BaseTenant implements SocketClient.SocketCallBack {
    public final String TAG = "CmTenant";
    public SocketClient socketClient;
    /**
     * Set by the consumer when it sends the end marker, and reset to false each time sendWSSData
     * starts.
     */
    public boolean isFinish;
    /**
     * Chunks waiting to be sent, in arrival order; take blocks the consumer while the queue is
     * empty.
     */
    public final BlockingDeque<DataInfo> infoList = new LinkedBlockingDeque<>();
    /**
     * A cached pool, so the consumer, which blocks on the queue, and the reply callbacks each get
     * their own thread.
     */
    public ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Held by the running sendWSSData so only one consumer takes from infoList at a time.
     */
    private final ReentrantLock consumerLock = new ReentrantLock();
    /**
     * Guards consumerThread so that stopConsumer and a finishing consumer do not race on it.
     */
    private final Object consumerGuard = new Object();
    /**
     * The thread currently inside sendWSSData, or null; stopConsumer interrupts it to end a
     * blocked take.
     */
    private Thread consumerThread;
    /**
     * Time the end marker was sent; onRecive measures result latency from it.
     */
    public long endTime = 0;
    /**
     * Time of the last TTS request; zero until the first one, which switches onRecive to reporting
     * tts_time.
     */
    public long ttsTime = 0;
    /**
     * Payload sent as the final frame to tell the server that the audio is complete.
     */
    public String end = "cmcm_audio_end";

    public String currentSid = "";
    /**
     * Sid of the latest chunk seen by sendData, used for the header intent and for failure
     * reports.
     */
    public String sid;

    @Override
    public void getTTSResult(String sid, String text, String lang) {
        Log.d(TAG, "getTTSResult:" + sid + ";text:" + text + ";lang:" + lang);
        ttsTime = System.currentTimeMillis();
        String json = TTSHeader.getJson(TenantController.getController().getIntent(sid), text, lang);
        // With no header, or no socket (a tenant made only to pass a result on), no request is
        // sent, but the caller still gets onComplete with code 0 and a body holding only the Sid.
        if (TextUtils.isEmpty(json) || socketClient == null) {
            Log.d(TAG, "header is null");
            JSONObject object = new JSONObject();
            object.put("Sid", sid);
            back.onComplete(0, object.toJSONString());
            return;
        }
        Log.d(TAG, "tts header:" + json);
        if (!socketClient.isConnected()) {
            // When the socket is not connected, this call only opens it, and no TTS header or body
            // is sent here.
            socketClient.connect(sid);
        } else {
            try {
                // Frame order matters: first the binary head from getHead, then the JSON that head
                // was computed from.
                socketClient.receive(sid);
                socketClient.send(TTSHeader.getHead(json));
                socketClient.send(json.getBytes());
            } catch (Exception e) {
                Log.d(TAG, "socketClient error : " + e.getMessage());
            }
        }
    }


    @Override
    public synchronized void close(String sid) {
        super.close(sid);
        Log.d(TAG, "close connection:" + sid);
        // Null until the first index 0 chunk has arrived.
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }


    @Override
    public void onConnected() {
        CLog.d(TAG, "onConnected");
        // The loop in sendWSSData stops at once while isConnected is false, so this start drains
        // the queue once the link is up; consumerLock keeps it from running alongside the consumer
        // that sendData starts.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                sendWSSData();

            }
        });

    }

    @Override
    public void onDisconnected(Exception e) {
        CLog.d(TAG, "onFailure result = " + e.getMessage() + sid);
        if (back != null) {
            // Failure is reported under the sid of the last chunk queued, not a sid carried by the
            // exception.
            back.onFailed(sid);
        }
    }

    public CmTenant() {
    }

    @Override
    public void sendData(Object object) {
        try {
            DataInfo info = (DataInfo) object;
            CLog.d(TAG, "data index:" + info.getIndex());
            sid = info.getSid();
            if (info != null) {
                // Index 0 opens a new session: queued chunks from an earlier session are dropped
                // and the old consumer is interrupted before a new socket replaces the old one.
                if (info.getIndex() == 0) {
                    SpeedLog.log("CmTenant recive", "sid:: " + info.getSid() + " ;;index;" + info.getIndex());
                    infoList.clear();
                    stopConsumer();
                    if (socketClient != null && socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    socketClient = new SocketClient();
                    socketClient.setSocketCallBack(this);
                    socketClient.connect(info.getSid());
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendWSSData();
                        }
                    });
                } else if (info.getIndex() < 0) {
                    SpeedLog.log("CmTenant recive", "sid:: " + info.getSid() + " ;;index;" + info.getIndex());
                    SpeedLog.log("CmTenant recive", "sid:: " + info.getSid() + " ;;index;" + info.getIndex());
                }
                // The chunk is queued after the reset, so an index 0 chunk becomes the first item
                // the new consumer takes.
                infoList.put(info);
            }
        } catch (Exception e) {
            CLog.u("exception", e.getMessage());

        }
    }

    private void sendWSSData() {
        // Runs until the end chunk is sent, the socket drops or a new index 0 takes over. Chunks
        // left after a drop stay queued until index 0 clears them.
        consumerLock.lock();
        synchronized (consumerGuard) {
            consumerThread = Thread.currentThread();
        }
        isFinish = false;
        try {
            while (!isFinish && (socketClient.isConnected())) {
                DataInfo info = infoList.take();
                if (info != null) {
                    CLog.d(TAG, "thread：" + Thread.currentThread().getId() + ":send data:" + info.getIndex());
                    // Index 0 gets the request header first, then falls through to send its own
                    // audio bytes.
                    if (info.getIndex() == 0) {
                        sendHead();
                    }
                    // A negative index is the end mark: no audio is sent for it, only the end
                    // string, and the loop stops.
                    if (info.getIndex() < 0) {
                        Log.d(TAG, "sendEnd");
                        endTime = System.currentTimeMillis();
                        sendEnd();
                        SpeedLog.logEvent("sent data-1", "sendend", "sid:: " + info.getSid() + " ;;index;" + info.getIndex());
                        isFinish = true;
                    } else {
                        CLog.d(TAG, "send data to server , index:" + info.getIndex() + ";list left count：" + infoList.size() + " ;data length :" + info.getData().length + ";isConnected:" + socketClient.isConnected());
                        if (socketClient.isConnected()) socketClient.send(info.getData());
                    }
                }
                CLog.d(TAG, "isfinish:" + isFinish);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            CLog.u("exception", e.getMessage());
        } finally {
            // Cleared before consumerLock is released, so a later stopConsumer does not interrupt
            // this pool thread after it has left sendWSSData.
            synchronized (consumerGuard) {
                if (consumerThread == Thread.currentThread()) {
                    consumerThread = null;
                }
            }
            consumerLock.unlock();
        }

    }

    /**
     * Only interrupts and does not wait, so the old consumer may still hold consumerLock while
     * sendData goes on to open the new socket.
     */
    private void stopConsumer() {
        synchronized (consumerGuard) {
            if (consumerThread != null) {
                consumerThread.interrupt();
            }
        }
    }

    private void sendEnd() {
        if (socketClient.isConnected()) socketClient.send(end.getBytes());
    }

    private void sendHead() {
        if (socketClient.isConnected()) {
            // The header is built from the intent for the latest sid and is sent as the binary
            // head followed by the JSON.
            String json = Header.getJson(TenantController.getController().getIntent(sid));
            CLog.d(TAG, "head is:" + json);
            Log.d(TAG, "send head to server, data left size is :" + infoList.size());
            socketClient.send(Header.getHead(json));
            socketClient.send(json.getBytes());
        }
    }


    @Override
    public void onRecive(int error, final String msg) {
        CLog.d(TAG, "onRecive:" + msg);
        SpeedLog.logEvent("CmTenant recive result", "recive", "sid:" + sid + " time;;;" + msg);
        // ttsTime stays zero until a TTS request is made, so before then every reply is timed from
        // the end marker; after that, every reply is timed from the last TTS request.
        if (ttsTime == 0) {
            SpeedStats.putStat("result_time", String.valueOf(System.currentTimeMillis() - endTime));
        } else {
            SpeedStats.putStat("tts_time", String.valueOf(System.currentTimeMillis() - ttsTime));

        }
        // Replies are forwarded only when currentSid is empty or matches the latest sid.
        if (TextUtils.isEmpty(currentSid) || TextUtils.equals(currentSid, sid)) {
            final int finalError = error;
            // The callback runs on the pool, so onRecive returns without waiting on back.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (back != null) {
                        // An empty reply is passed on as the text "failed" together with the
                        // server's error code.
                        if (TextUtils.isEmpty(msg)) {
                            back.onComplete(finalError, "failed");
                        } else back.onComplete(finalError, msg);
                    }
                    // Close the socket once a reply carrying AudioContent arrives
                    if (msg.contains("AudioContent") && socketClient != null) {
                        Log.d(TAG, "close tcp connection");
                        socketClient.disconnect();
                    }
                }
            });
        }
    }

}
