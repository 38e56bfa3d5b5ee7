/*
 * Sends audio packets to the recognition server as a hand-built chunked HTTP POST over a raw
 * socket. Callers queue HttpReqData with sendData(); call() starts a PostTask thread that
 * connects, writes the request headers, then polls dataCache every 10 ms and sends each packet.
 * pkg() merges the per-packet fields into mParam, builds a JSON header, compresses it, places it
 * and the audio between multipart boundaries and DES-encrypts the whole, and send() writes it as
 * one chunk with a 4-byte length prefix. clear() stops every registered PostTask and drops queued
 * packets; reCall() then starts a fresh task.
 */
package com.cm.speech.http;

import android.text.TextUtils;

import com.cm.speech.android.CFun;
import com.cm.speech.android.CipherUtil;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.asr.Er;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public final class StreamingPost {
    public final String TAG = "StreamingPost";

    /**
     * Static volatile overrides shared by every instance; empty or null values leave the
     * per-instance parameters in effect.
     */
    public static volatile String param_user_semantics;
    public static volatile String param_server_url;    //动态服务器ip
    public static volatile String param_qnet_mt;       //动态上下文
    public static volatile String param_qnet_protocol; //动态上下文
    public static volatile String param_server_ptc;    //动态上下文

    /**
     * Comma-separated keys, each required under the decoder_server. prefix; getJsonParams throws
     * if any is missing, and pkg fills idx, request_type and silence_end for every packet.
     */
    public final String PARAM_BASIC = "app, idx, sid, pid, svad, devid, ver, pfm, protocol, request_type, silence_end";// 基本参数
    /**
     * Added to the JSON only for the first packet and only when a value is present.
     */
    public final String PARAM_PKG_FIRST_OPTIONAL = "app_param, ext_sn, ext_sn_delta_ts, ext_sn_seq_num,mt";
    public final String PARAM_KEY_PREFIX = "decoder_server.";
    public final String PARAM_PKG_USER_OPTIONAL = "user_semantics";
    public final String PARAM_KEY_USER_PREFIX = "user_defined.";

    /**
     * Filled by sendData from any thread and drained by PostTask.run, so producer and sender need
     * no shared lock.
     */
    public ConcurrentLinkedQueue<HttpReqData> dataCache = new ConcurrentLinkedQueue<HttpReqData>();
    /**
     * Every PostTask registers itself here in its constructor; clear() polls and stops each one.
     */
    public ConcurrentLinkedQueue<PostTask> postTasks = new ConcurrentLinkedQueue<PostTask>();
    /**
     * Shared by all tasks: connect() resets it to 0 and getSocketTime increments it per attempt.
     */
    public int retry = 0;//重连次数
    public final int SOCKET_RETRY_MAX = 6;
    public final int SOCKET_CONNECT_TIMEOUT = 1000;//设置每次重连时间
    public final int SOCKET_BUFFER_SIZE = 1024 * 100;
    public Map<String, Object> mParam;
    /**
     * Assigned only by the five-argument constructor and used only in log messages.
     */
    public String sid;

    public static interface ResponseCallback {
        public void onResponse(Exception e);
        public void onResend();
    }
    public ResponseCallback callback;
    public void setResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public StreamingPost(Map<String, Object> param, String _sid) {
        // The map is copied so pkg's per-packet rewrites never reach the caller's map.
        mParam = new HashMap<String, Object>(param);
        mParam.put(PARAM_KEY_PREFIX + "sid", _sid);
    }
    public StreamingPost(Map<String, Object> param, String _sid,String ext_sn,long ext_sn_delta_ts,int ext_sn_seq_num) {
        mParam = new HashMap<String, Object>(param);
        mParam.put(PARAM_KEY_PREFIX + "sid", _sid);
        // The ext_sn values go into the JSON of the first packet only.
        mParam.put(PARAM_KEY_PREFIX + "ext_sn", ext_sn);
        mParam.put(PARAM_KEY_PREFIX + "ext_sn_delta_ts", ext_sn_delta_ts);
        mParam.put(PARAM_KEY_PREFIX + "ext_sn_seq_num", ext_sn_seq_num);
        sid = _sid;
    }

    public void call() {
        // Each call starts a new thread; earlier tasks keep running unless clear() has stopped
        // them.
        new PostTask().start();
    }

    /**
     * 缓存待发送的数据包，由PostTask发送
     * @param  httpReqData 数据包
     */
    public synchronized void sendData(HttpReqData httpReqData) {
        // Packets leave the queue in insertion order, taken by whichever running PostTask polls
        // next.
        dataCache.add(httpReqData);
    }

    /**
     * 清空边界条件下的遗留
     */
    public void clear() {
        PostTask task;
        while ((task = postTasks.poll()) != null) {
            // Stopping closes that task's stream and socket and interrupts its thread.
            task.stop();
        }
        // Packets queued but not yet polled are discarded.
        dataCache.clear();
    }

    public void reCall() {
        clear();
        call();
    }
    public void close() {
        clear();
    }

    private Object getEssentialParam(Map<String, Object> param, String key) throws IOException {
        Object value = param.get(key);
        if (null == value) {
            throw new IOException(Er.setErrorInfo(Er.ErDescriptor.ERROR_SERVER_ESSENTIAL_PARAM + key));
        }
        return value;
    }

    private JSONObject getJsonParams(Map<String, Object> param) throws Exception {
        JSONObject json = new JSONObject();
        // 必要参数
        int idx = (Integer) getEssentialParam(param, PARAM_KEY_PREFIX + "idx");

        // 基本参数
        for (String key : PARAM_BASIC.split(",")) {
            // Trimming is needed because the lists are written with ", " separators.
            key = key.trim();
            if (key == null || key.equals("")) {
                continue;
            }
            // Values are sent as strings; a missing one throws IOException naming the key.
            json.put(key, "" + getEssentialParam(param, PARAM_KEY_PREFIX + key));
        }
        // 首包可选参数
        if (1 == Math.abs(idx)) {
            for (String key : PARAM_PKG_FIRST_OPTIONAL.split(",")) {
                key = key.trim();
                Object value = param.get(PARAM_KEY_PREFIX + key);
                if (null == value) {
                    continue;
                }
                json.put(key, "" + value);
            }
            // The static override takes precedence over a user_defined.user_semantics entry in the
            // map.
            if (!TextUtils.isEmpty(param_user_semantics)) {
                json.put(PARAM_PKG_USER_OPTIONAL, param_user_semantics);
            } else {
                Object value = param.get(PARAM_KEY_USER_PREFIX + PARAM_PKG_USER_OPTIONAL);
                if (null != value) {
                    json.put(PARAM_PKG_USER_OPTIONAL, "" + value);
                }
            }
        }

        return json;
    }

    private Socket getSocket(SocketAddress socketAddress) throws IOException {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.setSendBufferSize(SOCKET_BUFFER_SIZE);
            // Each attempt gets its timeout from getSocketTime, so with retry reset by connect()
            // attempts wait 1000, 1500, ... up to 4000 ms, and the seventh failure rethrows.
            socket.connect(socketAddress, getSocketTime());
            return socket;
        } catch (IOException e) {
            CLog.d(TAG, sid + "." + retry + ".Exception:" + e.getMessage());
            e.printStackTrace();
            if (retry > SOCKET_RETRY_MAX) {
                CLog.d(TAG, sid + "." + retry + ".2:" + e.getMessage());
                throw e;
            } else {
                CLog.d(TAG, sid + "." + retry + ".1:" + e.getMessage());
                if(socket != null){
                    // The failed socket is closed before recursing so each attempt uses a fresh
                    // Socket.
                    socket.close();
                }
                return getSocket(socketAddress);
            }
        }
    }

    private int getSocketTime() {
        int time = SOCKET_CONNECT_TIMEOUT + 500 * (retry++);
        return time;
    }

    /**
     * 包装speex数据与相应的param、flag，生成加密后的http单包数据
     * @param requestType
     * @param silenceEnd
     * @param idx
     * @param speex
     * @return
     */
    private synchronized byte[] pkg(int requestType, int silenceEnd, int idx, byte[] speex) {
        try {
            // Working on a copy and then assigning it to mParam means per-packet values and
            // overrides persist into later packets.
            Map<String, Object> param = new HashMap<String, Object>(mParam);
            param.put(PARAM_KEY_PREFIX + "idx", idx);
            param.put(PARAM_KEY_PREFIX + "request_type", requestType);
            param.put(PARAM_KEY_PREFIX + "silence_end", silenceEnd);
            if (!TextUtils.isEmpty(param_server_ptc)) {
                param.put(PARAM_KEY_PREFIX + "protocol", param_server_ptc);
            }

            if (!TextUtils.isEmpty(param_qnet_mt)) {
                param.put(PARAM_KEY_PREFIX + "mt", param_qnet_mt);
            }

            // Applied after param_server_ptc, so param_qnet_protocol wins when both are set.
            if (!TextUtils.isEmpty(param_qnet_protocol)) {
                param.put(PARAM_KEY_PREFIX + "protocol", param_qnet_protocol);
            }

            mParam = param;
            String json = getJsonParams(mParam).toString();
            if(idx == 1) {
                CLog.i(TAG, "post|pkg:" + json);
            }
            byte[] bjson = CFun.zip(json.getBytes("utf-8"));//压缩执行替换
            // The first two bytes of the compressed output are overwritten with u and {, which
            // requires at least two bytes of output.
            bjson[0] = 'u'; // u
            bjson[1] = '{'; // {
            byte[] flag2bjson = "\r\n--DD**ASR**LIB\r\n".getBytes();
            byte[] flag2bspeex = "\r\n--DD**ASR**LIB\r\n".getBytes();
            byte[] flag2end = "\r\n--DD**ASR**LIB--\r\n".getBytes();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Body layout is boundary, compressed JSON, boundary, audio, closing boundary, all
            // encrypted as one block.
            baos.write(flag2bjson);
            baos.write(bjson);
            baos.write(flag2bspeex);
            baos.write(speex);
            baos.write(flag2end);
            byte[] data = baos.toByteArray();

            return CipherUtil.encrypt("DES", "DES/ECB/PKCS5Padding", CFun.getDESKey(), null, data);
        } catch (Exception e) {
            // Any failure becomes an IllegalArgumentException, which send() catches, dropping that
            // packet.
            throw new IllegalArgumentException(Er.setErrorInfo(Er.ErDescriptor.ERROR_SERVER_HTTP_CONTENT + e));
        }
    }



    /**
     * One connection and sender thread: run() connects once, then sends queued packets until
     * stop() sets isClosed; connect, send and stop synchronize on the task so streams are not
     * closed mid-write.
     */
    class PostTask implements Runnable {
        public DataOutputStream dos;
        public Socket socket;
        public volatile boolean isClosed = false;
        public Thread thread = null;
        public final int FIRST_RESULT_OVERTIME = 1000;//首字等待时间
        /**
         * Only cancelled in this class, by stop().
         */
        public volatile Timer firstTimer = new Timer("firstTimer");
        public boolean firstSent = false;
        public long firstOvertime = 0;
        public PostTask() {
            // Registering lets clear() find the task; the thread does not run until start().
            postTasks.add(this);
            thread = new Thread(this);
        }

        private synchronized void connect() {
            if (isClosed) {
                return;
            }
            try {
                String socketUrl = "";
                if(!TextUtils.isEmpty(param_server_url)) {
                    socketUrl = param_server_url;
                }else {
                    socketUrl = (String) getEssentialParam(mParam, PARAM_KEY_PREFIX + "url");
                }
                CLog.d(TAG, "urlStr: " + socketUrl);
                URL url = new URL(socketUrl);
                // getPort returns -1 when the URL names no port, so the scheme's default port is
                // used.
                int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
                SocketAddress socketAddress = new InetSocketAddress(url.getHost(), port);
                // Resetting makes this connection's attempts start at the 1000 ms timeout.
                retry = 0;
                socket = getSocket(socketAddress);
                dos = new DataOutputStream(socket.getOutputStream()); //向服务器写数据的流


                // 告诉服务器数据的基本情况
                dos.writeBytes("POST " + url.getPath() + " HTTP/1.1\r\n");
                dos.writeBytes("Host: " + url.getHost() + ":" + port + "\r\n");
                // The boundary named here is the one pkg writes around the JSON and audio.
                dos.writeBytes("Content-Type: multipart/form-data; boundary=DD**ASR**LIB\r\n");
                // The body is sent as chunks by send(); the blank line written below ends the
                // headers.
                dos.writeBytes("Transfer-Encoding: chunked\r\n");
                dos.writeBytes("Accept-Encoding: identity\r\n");
                dos.writeBytes("Connection: Keep-Alive\r\n");
                dos.writeBytes("\r\n");
                dos.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // On failure dos stays null, so send() returns at once and run() keeps polling and
                // discarding packets.
                callback.onResponse(new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_SERVER_NETWORK_SOCKET)));
            }
        }
        public void run() {

            connect();

            while (!isClosed) {
                //获取send的数据组
                HttpReqData httpReqData = dataCache.poll();
                if (httpReqData == null){
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    } finally {
                        // continue in finally skips the send when the queue is empty; an interrupt
                        // from stop() is swallowed and isClosed ends the loop.
                        continue;
                    }
                }
                send(1,httpReqData.silenceEnd, httpReqData.idx, httpReqData.blkData);//向服务器写数据
            }
        }

        public synchronized void send(int requestType, int silenceEnd, int idx, byte[] blkData) {
            if ( dos  == null) {
                return;
            }
            try {
                byte[] data = pkg(requestType, silenceEnd, idx, blkData);

                // ByteBuffer writes the encrypted body length as 4 big-endian bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                byteBuffer.putInt(data.length);
                byte[] intBytes = byteBuffer.array();

                // chunk长度：4字节长度头加数据
                String lenHex = Integer.toHexString(intBytes.length + data.length);

                // synchronized 与 close保持资源完整性，close 时已有变量置null
                if(dos == null||!socket.isConnected() || socket.isClosed()){
                    return;
                }

                // Chunk framing is hex size, CRLF, payload, CRLF; a 1000-byte body gives a chunk
                // size of 1004, written as 3ec.
                dos.writeBytes(lenHex + "\r\n");
                dos.write(intBytes);
                dos.write(data);
                dos.writeBytes("\r\n");
                dos.flush();
                CLog.v(TAG, "pkg." + sid + "." + idx);

                if(!firstSent) {
                    firstSent = true;
                }

            } catch (Exception e) {
                // Write failures are only printed; the packet is lost and the loop goes on.
                e.printStackTrace();
            }
        }

        public void start() {
            // stop() nulls thread, so start() after stop() does nothing.
            if (thread != null) {
                thread.start();
            }
        }

        public synchronized void stop() {
            // Set first so run() exits its loop after the interrupt below.
            isClosed = true;
            try {

                if (firstTimer!=null) {
                    firstTimer.cancel();
                }

                if(dos != null){
                    dos.close();
                }
                dos = null;

                if(socket != null){
                    socket.close();
                }
                socket = null;

                if(thread != null){
                    // Interrupting wakes run() from its 10 ms sleep so it can see isClosed.
                    thread.interrupt();
                    thread = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
