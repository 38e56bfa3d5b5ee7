/*
 * Runs a framed TCP exchange with a speech service. connect reads the tenant's Params for the
 * given sid, picks a host and port, takes the socket's streams, starts receive and reports the
 * outcome through SocketCallBack. Connect and receive work runs on the shared cached thread pool,
 * while send writes on the caller's thread. receive reads one 16-byte header carrying an error
 * number and a body length, reads that many body bytes, hands them to the callback as UTF-8 text
 * and then calls disconnect. The socket, streams and callback are fields shared by these threads.
 */
package com.cm.speech.localservice.cmcm;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.sdk.beans.Params;

import asr.speedlog.SpeedLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTSSocketClient {
    public static final String TAG = "---TTSSocketClient---tag---";
    /**
     * Runs both the connect task and the receive task; a cached pool starts a new thread when none
     * is idle, so a receive blocked on reading does not hold up a later connect.
     */
    public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public Socket socket;
    public OutputStream outputStream;
    public InputStream inputStream;
    /**
     * Set through setSocketCallBack; every call site in this class checks it for null first, since
     * no callback may have been set.
     */
    public SocketCallBack socketCallBack;

    private void removeCallback() {
        socketCallBack = null;
    }

    /**
     * Returns at once, with no callback, when sid is empty; otherwise all work, including the
     * Params lookup, runs on a pool thread, so outcomes arrive only through the callback.
     */
    public void connect(final String sid) {

        CLog.d(TAG, "start connect"+Thread.currentThread().getName());
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    Params params = JSON.parseObject(TenantController.getController().getIntent(sid).getStringExtra("params"), Params.class);

                    // The default_cm host and port take priority; if the host is empty or the port
                    // is 0, both fall back to the general host and port, so an empty default host
                    // falls back even when a default port is set.
                    String ip = params.getDefault_cm_host();
                    int port = params.getDefault_cm_port();;
                    if (TextUtils.isEmpty(ip) || port == 0) {
                        ip = params.getHost();
                        port = params.getPort();
                    }

                    CLog.d(TAG, "connect:ipAddress:" + ip + ";port:" + port+";sid:"+sid);
                    SpeedLog.recordSocket("LogSocket  begin connect", "connb","sid:"+sid+";;;;",
                            "address::" + ip + ";;port;" + port);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    // receive is queued before onConnected fires, so a reader task is already
                    // submitted by the time the callback sends the request; receive itself returns
                    // without reading if the socket is not connected.
                    receive();
                    if (isConnected()) {
                        SpeedLog.recordSocket("LogSocket  isConnected", "conna",
                                "sid:"+sid+";;;;"+"" + ip + ";;port;" + port);
                        CLog.d(TAG, "tcp connected success");
                        if (socketCallBack != null) {
                            socketCallBack.onConnected();
                        }
                    } else {
                        SpeedLog.recordSocket("LogSocket  is not Connected", "conne",
                                "sid:"+sid+";;;;"+"" + ip + ";;port;" + port);
                        CLog.d(TAG, "tcp connected failed");
                        if (socketCallBack != null) {
                            socketCallBack.onDisconnected(new IOException("tcp connected failed"));
                        }
                    }
                } catch (IOException e) {
                    CLog.e(TAG, "连接tcp异常" + e.getMessage());
                    CLog.u("exception",e.getMessage()+sid);
                    SpeedLog.recordSocket("LogSocket connect failed", "conne", "sid;;;;;;" + sid);
                    if (socketCallBack != null) {
                        socketCallBack.onDisconnected(e);
                    }
                }

            }
        });

    }


    /**
     * Synchronized so concurrent teardown calls run one at a time. Each socket step has its own
     * try, so a failure in one still lets the rest and the null assignment run; the streams are
     * closed afterwards whether or not the socket counted as connected, but the stream fields are
     * left set.
     */
    public synchronized void disconnect() {
        CLog.d(TAG, "disconnect");
        // 把socket、inputStream、outputStream关掉
        if (isConnected()) {
            // socket
            try{
                if (socket != null) {
                    try {
                        if (socket.isConnected()) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        CLog.d("cmcm", "socekt 断开失败" + e.getMessage());
                    }

                    try {
                        if (!socket.isOutputShutdown()) {
                            socket.shutdownOutput();
                        }
                    } catch (Exception e) {
                        CLog.d("cmcm", "isOutputShutdown 断开失败" + e.getMessage());
                    }

                    try {
                        if (!socket.isInputShutdown()) {
                            socket.shutdownInput();
                        }
                    } catch (Exception e) {
                        CLog.d("cmcm", "shutdownInput 断开失败" + e.getMessage());
                    }
                    // Clearing the field is what makes isConnected report false from here on, and
                    // send return early.
                    socket = null;
                }
            }catch (Exception e){
                CLog.d("cmcm", "socekt 断开失败" + e.getMessage());
                if (socket != null) {
                    socket = null;
                }
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a non-null socket that has connected counts; Socket.isConnected stays true after close,
     * so the null assignment in disconnect is what turns this false.
     */
    public boolean isConnected() {
        if (socket == null)
            return false;
        return socket.isConnected();
    }

    /**
     * Submits one read task and returns immediately; synchronized covers only that submission, not
     * the read.
     */
    public synchronized void receive() {
        cachedThreadPool.execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                CLog.d(TAG, "receive:" + isConnected());
                if (!isConnected()) return;
                // Header layout as read here: bytes 1 and 2 hold the error number, padded with two
                // zero bytes, and bytes 3 to 6 hold the body length; both are decoded by
                // Header.byte2Int.
                byte[] header = new byte[16];
                try {
                    CLog.d(TAG, "receive:headresult" + System.currentTimeMillis());
                    inputStream.read(header);
                    CLog.d(TAG, "receive:continue" + System.currentTimeMillis());
                    //返回的错误码
                    int errorNo = Header.byte2Int(new byte[]{header[1], header[2], 0, 0});
                    CLog.d(TAG, "error no:" + errorNo);
                    int resultlength = Header.byte2Int(new byte[]{header[3], header[4], header[5], header[6]});
                    CLog.d(TAG, "resultlength:" + resultlength);
                    //正文长度超过10M视为服务端出错，只回调错误码
                    if (resultlength < 0 || resultlength > 1024 * 1024 * 10) {
                        if (socketCallBack != null)
                            socketCallBack.onRecive(errorNo, "server error failed");
                        String promptResult = new String(header, "UTF-8");
                        Log.d(TAG, "server back:" + promptResult);
                    }
                    //否则读取全部正文后回调错误码和正文
                    else {
                        byte[] response = new byte[resultlength];
                        int readedLength = 0;
                        byte[] bytes = new byte[1024];
                        // Reads chunks of at most 1024 bytes and never past resultlength, so any
                        // bytes after the body stay in the stream; for example, resultlength 2500
                        // reads 1024, 1024 and then 452.
                        while (readedLength < resultlength) {
                            //读取最多1024个字节长度
                            int length = inputStream.read(bytes, 0, Math.min(bytes.length, resultlength - readedLength));
                            // read returns -1 at end of stream; throwing here ends the loop
                            // instead of spinning, and the catch below only logs, so a cut-off
                            // body produces no callback.
                            if (length < 0) {
                                throw new IOException("stream closed before full response read");
                            }
                            System.arraycopy(bytes, 0, response, readedLength, length);
                            readedLength += length;
                            CLog.d(TAG, "length is :" + length + ";readedLength:" + readedLength + ";resultlength:" + resultlength);
                        }
                        CLog.d(TAG, "readedLength is :" + readedLength + ";resultlength:" + resultlength);
                        String result2 = new String(response, "UTF-8");
                        if (socketCallBack != null)
                            socketCallBack.onRecive(errorNo, result2);
                        // The connection is closed after one full response, so each connect serves
                        // a single request.
                        disconnect();

                    }
                } catch (IOException e) {
                    Log.i(TAG, "接收失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Does nothing before a socket exists; an IOException is only logged, so the caller is never
     * told that a write failed.
     */
    public void send(final byte[] data) {
        if (socket == null) return;
        try {
                CLog.d(TAG, "send:length:" + data.length + ";thread:" + Thread.currentThread().getId());
                if (outputStream != null) {
                    outputStream.write(data);
                    outputStream.flush();
                }

        } catch (IOException e) {
            CLog.u("exception",e.getMessage());
            CLog.i(TAG, "发送失败");
        }

    }

    public void setSocketCallBack(SocketCallBack socketCallBack) {
        this.socketCallBack = socketCallBack;
    }

    public void finish() {

    }

    /**
     * onConnected and onDisconnected come from connect; onRecive comes from receive with the
     * header's error number and either the UTF-8 body or a fixed error text.
     */
    public interface SocketCallBack {
        void onConnected();

        void onDisconnected(Exception e);

        void onRecive(int errorno, String result);
    }
}
