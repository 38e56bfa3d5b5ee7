/*
 * Opens a TLS connection to a speech server whose address comes from the "params" JSON of the
 * intent stored for a session id. It reads one length-prefixed response frame and reports results
 * through SocketCallBack. connect does its work on cachedThreadPool: it builds the socket with
 * createSocket, opens the streams, hands receive to another pool thread and then fires onConnected
 * or onDisconnected. send writes raw bytes on the caller's thread and stamps sendEnd, which
 * receive uses to time the first reply. The callback should be set before connect, because connect
 * reports its outcomes only when one is present.
 */
package com.cm.speech.localservice.cmcm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.sdk.beans.Params;

import asr.speedlog.SpeedLog;
import asr.speedlog.SpeedStats;
import app.speech.AppAccount;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SocketClient {

    public static final String TAG = "-SocketClient---tag-";

    /**
     * Shared by the connect worker, the receive worker, send and disconnect; it is null before a
     * connect succeeds and after disconnect.
     */
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;

    /**
     * Unbounded pool that takes one task for each connect call and one for each receive call, so
     * callbacks arrive on pool threads rather than on the caller's thread.
     */
    public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public SocketCallBack socketCallBack;

    /**
     * Wall-clock millis of the last completed write in send; receive subtracts it from the time
     * the header arrives to record "first_time".
     */
    public long sendEnd = 0;
    /**
     * Budget for the reconnects that receive starts when it finds neither streams nor a socket. It
     * is only decremented and nothing shown resets it, so such reconnects happen at values 3, 2, 1
     * and 0, four in all.
     */
    public int retryTimes = 3;

    /**
     * Set once in the static block below and applied to every socket in createSocket.
     */
    public static String[] PROTOCOL_ARRAY = null;
    /**
     * Built when the class initialises; if no platform X509TrustManager exists, the
     * IllegalStateException makes class initialisation fail.
     */
    public static final X509TrustManager DEFAULT_TRUST_MANAGERS = platformTrustManager();

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trusted CA
     * store; the first X509TrustManager it returns is the one used.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    static {
        // API 16 and later, including 26 and later, enable TLSv1 through TLSv1.2; older releases
        // get only TLSv1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        } else {

            PROTOCOL_ARRAY = new String[]{"TLSv1"};
        }
    }

    /**
     * Returns a TLS socket that has completed its handshake and passed the hostname check, or null
     * on any exception. Any half-built socket is closed first, so callers only need a null check.
     */
    private synchronized Socket createSocket(String host, int port) {
        Socket socket = null;
        try {

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{DEFAULT_TRUST_MANAGERS}, new SecureRandom());
            socket = sslContext.getSocketFactory().createSocket(host, port);
            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(PROTOCOL_ARRAY);
            // The handshake runs here so that a session exists for the hostname check that
            // follows, because an SSLSocket does not compare the certificate with the host name by
            // itself.
            sslSocket.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                socket.close();
                throw new SSLPeerUnverifiedException("host name mismatch: " + host);
            }

            // Nagle's algorithm is off by default. The account setting below can override this: 1
            // keeps it off, 2 turns it back on, and any other value leaves the default.
            socket.setTcpNoDelay(true);

            if (WSSArgs.context != null) {
                int noDelay = AppAccount.getInstance(WSSArgs.context).getNoDelay();
                Log.d(TAG, "noDelay from config : " + noDelay);
                if (noDelay == 1) {
                    socket.setTcpNoDelay(true);
                } else if (noDelay == 2) {
                    socket.setTcpNoDelay(false);
                }
            }
            return socket;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void finish() {
    }

    private void removeCallback() {
        socketCallBack = null;
    }

    /**
     * 初始化操作
     * 获取ip和端口，建立连接
     */
    public void connect(String sid) {

        CLog.d(TAG, "start connect" + Thread.currentThread().getName());

        // An empty sid returns with no callback and only the start message logged.
        if (TextUtils.isEmpty(sid)) {
            return;
        }

        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String host = "";
                int port = 0;
                try {

                    // 连接tcp服务器
                    Intent intent = TenantController.getController().getIntent(sid);
                    String str_params = intent.getStringExtra("params");
                    Params params = JSON.parseObject(str_params, Params.class);

                    // The dedicated host and port win. The generic getHost/getPort pair is used
                    // only when that host is empty or that port is 0, so host "" with port 443
                    // still falls back.
                    host = params.getDefault_cm_host();
                    port = params.getDefault_cm_port();

                    if (TextUtils.isEmpty(host) || port == 0) {
                        host = params.getHost();
                        port = params.getPort();
                    }
                    CLog.d(TAG, "connect:ipAddress:" + host + ";port:" + port + ";sid:" + sid);

                    SpeedLog.recordEvent("LogSocket  begin connect", "connb", "sid:" + sid + ";;;;", "address::" + host + ";;port;" + port);
                    long start = System.currentTimeMillis();

                    // Two createSocket attempts are made before error -202008 is reported, through
                    // onRecive rather than onDisconnected.
                    socket = createSocket(host, port);

                    if (socket == null) {
                        socket = createSocket(host, port);
                    }

                    if (socket == null) {
                        if (socketCallBack != null) {
                            socketCallBack.onRecive(-202008, "socket create failed");
                        }
                        Log.d(TAG, "socket create failed");
                        return;
                    }

                    // The streams are opened before receive is handed off, since the receive task
                    // reads inputStream at once.
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    try {
                        // receive only queues a task and returns, so the check below runs right
                        // after the hand-off and onConnected normally fires before any reply is
                        // read. connect_time therefore covers socket creation, the handshake and
                        // stream setup.
                        receive(sid);
                    } catch (Exception e) {
                        Log.d(TAG, "receive error : " + e.getMessage());
                    }

                    if (isConnected()) {
                        long end = System.currentTimeMillis();
                        SpeedStats.putStat("connect_time", String.valueOf(end - start));
                        SpeedLog.recordEvent("LogSocket  isConnected", "conna", "sid:" + sid + ";;;;" + host + ";;port;" + port);
                        CLog.d(TAG, "tcp connected success");
                        if (socketCallBack != null) {
                            socketCallBack.onConnected();
                        }
                    } else {
                        SpeedLog.recordEvent("LogSocket  is not Connected", "conne", "sid:" + sid + ";;;;" + host + ";;port;" + port);
                        CLog.d(TAG, "tcp connected failed");
                        if (socketCallBack != null) {
                            socketCallBack.onDisconnected(new IOException("tcp connected failed"));
                        }
                    }
                } catch (IOException e) {
                    CLog.e(TAG, "连接tcp异常" + e.getMessage());
                    CLog.u("exception", e.getMessage() + sid);
                    SpeedLog.recordEvent("LogSocket connect failed", "conne", "sid;;;;;;" + sid);
                    if (socketCallBack != null) {

                        socketCallBack.onDisconnected(e);
                    }
                }
            }
        });

    }

    /**
     * Each close or shutdown step has its own try, so a failure in one does not skip the rest.
     * Afterwards all three fields are null, which makes isConnected false and send a no-op.
     */
    public synchronized void disconnect() {
        CLog.d(TAG, "disconnect");
        try {
            if (socket != null) {
                try {
                    if (socket.isConnected()) {
                        Log.d(TAG, "close net");
                        socket.close();
                    }
                } catch (Exception e) {
                    CLog.d("cmcm", "socekt 断开失败" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    if (!socket.isOutputShutdown()) {
                        socket.shutdownOutput();
                    }
                } catch (Exception e) {
                    CLog.d("cmcm", "isOutputShutdown 断开失败" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    if (!socket.isInputShutdown()) {
                        socket.shutdownInput();
                    }
                } catch (Exception e) {
                    CLog.d("cmcm", "shutdownInput 断开失败" + e.getMessage());
                    e.printStackTrace();
                }
                socket = null;
            }

        } catch (Exception e) {
            CLog.d("cmcm", "socekt 断开失败" + e.getMessage());
            e.printStackTrace();
            if (socket != null) {
                socket = null;
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
    }

    /**
     * Socket.isConnected stays true after a socket is closed, so this returns false only because
     * disconnect sets the field to null.
     */
    public boolean isConnected() {
        if (socket == null) {
            return false;
        }
        return socket.isConnected();
    }


    /**
     * 接收消息
     */

    public synchronized void receive(final String sid) {
        // Each call reads exactly one frame on a pool thread: a 16-byte header, then a body whose
        // length the header gives. synchronized covers only the queuing of the task, not the read.
        cachedThreadPool.execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                CLog.d(TAG, "receive:" + isConnected());
                // If the socket is missing or not connected, the task ends without any callback.
                if (isConnected()) {
                    try {

                        byte[] headresult = new byte[16];


                        CLog.d(TAG, "receive:headresult" + System.currentTimeMillis());

                        // If the streams are gone but the socket remains, they are reopened from
                        // it. If both are gone, connect is restarted while retryTimes allows, and
                        // this task ends.
                        if (inputStream == null) {
                            if (socket == null) {
                                if (retryTimes >= 0) {
                                    connect(sid);
                                    retryTimes--;
                                    return;
                                }
                            }
                            inputStream = socket.getInputStream();
                            outputStream = socket.getOutputStream();
                        }

                        if (inputStream != null) {
                            int headRead = 0;
                            // read may return fewer bytes than asked for, so this loops until all
                            // 16 header bytes arrive; end of stream throws, and the catch below
                            // only logs it.
                            while (headRead < headresult.length) {
                                int n = inputStream.read(headresult, headRead, headresult.length - headRead);
                                if (n == -1) {
                                    throw new IOException("stream ended before header");
                                }
                                headRead += n;
                            }
                        }

                        SpeedStats.putStat("first_time", String.valueOf(System.currentTimeMillis() - sendEnd));
                        CLog.d(TAG, "receive:continue" + System.currentTimeMillis());
                        // Header bytes 1-2 carry the error number, padded with two zero bytes to
                        // four before decoding; bytes 3-6 carry the body length.
                        byte[] noByte = {headresult[1], headresult[2], 0x00, 0x00};
                        int no = Header.byte2Int(noByte);

                        CLog.d(TAG, "error no:" + no);

                        byte[] resultLengthByte = {headresult[3], headresult[4], headresult[5], headresult[6]};
                        int resultLength = Header.byte2Int(resultLengthByte);

                        CLog.d(TAG, "resultlength:" + resultLength);

                        int length = 0;
                        int readedLength = 0;

                        // Bodies over 10 MiB (10,485,760 bytes) are not read. The caller gets the
                        // errno with "server error failed", and the header is logged.
                        if (resultLength > 1024 * 1024 * 10) {
                            if (socketCallBack != null) {

                                socketCallBack.onRecive(no, "server error failed");
                            }
                            Log.d(TAG, "server back:" + new String(headresult, "UTF-8"));
                            return;
                        }

                        byte[] arrayResult = new byte[resultLength];
                        byte[] b = new byte[1024];
                        // Each read asks for at most the bytes still owed, in chunks of up to
                        // 1024, so a 2500-byte body takes reads of 1024, 1024 and 452, each copied
                        // at the running offset. A -1 stops the loop and becomes an IOException
                        // after it.
                        while (readedLength < resultLength) {
                            if (length == -1) {
                                break;
                            }

                            // 只读取剩余长度，避免越界
                            length = inputStream.read(b, 0, Math.min(b.length, resultLength - readedLength));
                            if (length != -1) {
                                System.arraycopy(b, 0, arrayResult, readedLength, length);
                            }
                            readedLength += length;
                            CLog.d(TAG, "length is :" + length + ";readedLength:" + readedLength + ";resultlength:" + resultLength);
                        }
                        CLog.d(TAG, "readedLength is :" + readedLength + ";resultlength:" + resultLength);
                        if (length == -1) {
                            throw new IOException("stream ended before body");
                        }
                        // The body is decoded as UTF-8 and passed on with the header errno.
                        // Failures in this task are only logged and never reach the callback.
                        String s = new String(arrayResult, "UTF-8");
                        if (socketCallBack != null) {
                            socketCallBack.onRecive(no, s);
                        }
                    } catch (IOException e) {
                        Log.i(TAG, "接收失败：" + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 发送消息
     */


    public void send(final byte[] sendData) {
        // Runs on the caller's thread and writes the whole buffer. It does nothing when there is
        // no socket, and it skips only the write when the output stream is null.
        if (socket != null) {
            try {
                CLog.d(TAG, "send:length:" + sendData.length + ";thread:" + Thread.currentThread().getId());
                if (outputStream != null) {
                    outputStream.write(sendData);
                    outputStream.flush();
                    // Stamped after the flush, so "first_time" in receive is measured from the end
                    // of the last send.
                    sendEnd = System.currentTimeMillis();
                }

                // An optional configured pause after each send blocks the caller for sleepTime ms.
                // Write errors and interruption are both logged and swallowed.
                if (WSSArgs.context != null) {
                    int sleepTime = AppAccount.getInstance(WSSArgs.context).getSleepTime();
                    Log.d(TAG, "sleepTime : " + sleepTime);
                    SpeedLog.recordTts("sleepTime : " + sleepTime);
                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                }

            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                CLog.i(TAG, "发送失败");
            }
        }
    }

    public void setSocketCallBack(SocketCallBack socketCallBack) {
        this.socketCallBack = socketCallBack;
    }

    /**
     * Callbacks run on pool threads. onRecive gets the header errno and the UTF-8 body, or -202008
     * when no socket could be created; onDisconnected gets the exception from a failed connect.
     */
    public interface SocketCallBack {
        void onConnected();

        void onRecive(int errno, String body);

        void onDisconnected(Exception e);
    }
}
