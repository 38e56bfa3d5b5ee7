/*
 * Owns one TLS socket to the log server and its streams. connect looks up host and port, opens the
 * socket through createSocket2, and starts a ReceiveTask on a single-thread executor to read the
 * reply; send writes whole buffers and then pauses; disconnect closes the socket, streams and
 * executor. The socket and streams are shared between the sending thread and the receiver thread.
 */
package app.evderia;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.wss.WSSArgs;

import app.speech.AppAccount;
import speech.config.BaseConfigController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public class TcpClient {
    public static String[] protocols = null;

    static {
        // API level 16 and above enables TLSv1, 1.1 and 1.2, older levels only TLSv1; the array is
        // passed to setEnabledProtocols on each socket.
        if (Build.VERSION.SDK_INT >= 26) {
            protocols = new String[]{
                    "TLSv1",
                    "TLSv1.1",
                    "TLSv1.2",
            };
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                protocols = new String[]{
                        "TLSv1",
                        "TLSv1.1",
                        "TLSv1.2",
                };
            } else {
                protocols = new String[]{
                        "TLSv1",
                };
            }
        }
    }

    /**
     * 连接socket
     */
    public Socket socket;

    /**
     * 线程池，单线程隔离
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public OutputStream outputStream;

    public InputStream inputStream;

    public static InputStream getInputStream(TcpClient client) {
        return client.inputStream;
    }

    /**
     * disconnect
     */
    public synchronized void disconnect() {
        CLog.d("-LogSocket---tag-", "disconnect");
        try {
            if (socket != null) {
                try {
                    if (socket.isConnected()) {
                        Log.d("-LogSocket---tag-", "close net");
                        socket.close();
                    }
                } catch (Exception e) {
                    CLog.d("cmcm", "socekt 断开失败" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    if (!socket.isOutputShutdown())
                        socket.shutdownOutput();
                } catch (Exception e) {
                    CLog.d("cmcm", "isOutputShutdown 断开失败" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    if (!socket.isInputShutdown())
                        socket.shutdownInput();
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

        // Shuts the executor down, so a later startReceiver has to replace it.
        executor.shutdown();
    }

    /**
     * 开启接收线程
     */
    public final void startReceiver() {
        // A shut-down executor rejects new tasks, so it is replaced before the receiver is queued.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new ReceiveTask(this));
    }

    public void connect(Context context) {
        CLog.d("-LogSocket---tag-", "start connect" + Thread.currentThread().getName());
        try {
            // Host and port from the account take priority; when either is missing both come from
            // the base config's cmHostUrl and cmPort, and connect returns without opening a socket
            // if no usable pair results.
            String ipAddress = AppAccount.forContext(context).getHost();
            int port = AppAccount.forContext(context).getPort();
            if (TextUtils.isEmpty(ipAddress) || port == 0) {
                JSONObject json = BaseConfigController.getInstance().getTcpParams(context);
                if (json == null) {
                    Log.d("-LogSocket---tag-", "tcp host and port is null");
                    return;
                }
                ipAddress = json.getString("cmHostUrl");
                port = json.getInteger("cmPort");
            }

            if (TextUtils.isEmpty(ipAddress) || port == 0) {
                Log.d("-LogSocket---tag-", "param error:ipAddress:" + ipAddress + ";port:" + port);
                return;
            }
            Log.d("-LogSocket---tag-", "host:" + ipAddress + ";port:" + port);

            // createSocket2 returns null on any failure, so one retry is made before giving up.
            socket = createSocket2(ipAddress, port);
            if (socket == null) {
                socket = createSocket2(ipAddress, port);
            }
            if (socket == null) {
                Log.d("-LogSocket---tag-", "socket create failed");
                return;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();

            // The receiver is started only after the streams are set, since ReceiveTask reads
            // inputStream through getInputStream.
            if (isConnected()) {
                CLog.d("-LogSocket---tag-", "tcp connected success");
                startReceiver();
            } else {
                CLog.d("-LogSocket---tag-", "tcp connected failed");
            }

        } catch (IOException e) {
            CLog.e("-LogSocket---tag-", "连接tcp异常" + e.getMessage());
        }
    }


    /**
     * 创建短连接
     */
    public final synchronized Socket createSocket2(String ipAddress, int port) {
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslcontext.init(null, null, new SecureRandom());

            // The handshake runs before the hostname check so the session holds the peer
            // certificate; a mismatch closes the socket and throws, which the catch below turns
            // into a null return.
            Socket socket = sslcontext.getSocketFactory().createSocket(ipAddress, port);
            ((SSLSocket) socket).setEnabledProtocols(protocols);
            ((SSLSocket) socket).startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(ipAddress, ((SSLSocket) socket).getSession())) {
                socket.close();
                throw new SSLPeerUnverifiedException("hostname mismatch: " + ipAddress);
            }
            // TCP_NODELAY defaults to on; a configured noDelay of 1 keeps it on, 2 turns it off,
            // and other values leave the default.
            socket.setTcpNoDelay(true);

            if (null != WSSArgs.context) {
                int noDelay = AppAccount.forContext(WSSArgs.context).getNoDelay();
                Log.d("-LogSocket---tag-", "noDelay from config : " + noDelay);
                if (1 == noDelay) {
                    socket.setTcpNoDelay(true);
                } else if (2 == noDelay) {
                    socket.setTcpNoDelay(false);
                }
            }
            return socket;
        } catch (Exception e) {
            Log.d("-LogSocket---tag-", e.getMessage());
            return null;
        }
    }

    public boolean isConnected() {
        // Socket.isConnected stays true even after the socket is closed, so this turns false only
        // once disconnect clears socket.
        return !(socket == null) && socket.isConnected();
    }

    /**
     * Does nothing without a socket, and every exception is logged and swallowed, so callers
     * cannot tell whether data went out.
     */
    public void send(byte[] data) {
        if (null != socket) {
            try {
                CLog.d("-LogSocket---tag-", "send:length:" + data.length + ";thread:" + Thread.currentThread().getId());
                if (outputStream != null) {
                    outputStream.write(data);
                    outputStream.flush();
                }
                // After each write the thread sleeps 10 ms plus the configured delay when
                // positive, for example a delay of 50 gives about 60 ms before the next send.
                if (null != WSSArgs.context) {
                    int delayTime = AppAccount.forContext(WSSArgs.context).getDelay();
                    // send 完整tcp数据包之后的网络静默
                    Thread.sleep(10);
                    if (delayTime > 0) {
                        Thread.sleep(delayTime);
                    }
                }
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                CLog.i("-LogSocket---tag-", "发送失败");
            }
        }
    }
}
