/*
 * Shared sender for audio going to the device. Incoming chunks accumulate in a byte buffer and are
 * released only in 40-byte multiples by appendAndSplit. playAudioChunk sends them directly through
 * BleCmdSender, while playChunk hands them to the session's confirm handler and pumps whatever it
 * allows through sendAudio. A chunk index of absolute value 1 starts a stream and a negative index
 * ends it, after which the buffer and node lists are emptied. Every buffer path holds lockObj, and
 * the calls nest on that same lock.
 */
package app.ble.send;

import android.util.Log;

import app.ble.log.SparkLog;
import app.codec.hex.HexUtil;
import app.ble.transform.BleCmdSender;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BleSendManager {

    public static BleSendManager instance = null;
    /**
     * Monitor for the buffer and node lists; Java intrinsic locks are reentrant, so playChunk can
     * call appendAndSplit and enqueueChunk while already holding it.
     */
    public final Object lockObj = new Object[0];

    //发送序列
    public List<DataNode> sendNodes = new LinkedList<>();
    //接收序列
    public List<DataNode> receivedNodes = new LinkedList<>();
    /**
     * Starts at 100 KiB and stays in write mode between calls: position counts bytes waiting for a
     * full 40-byte block.
     */
    public ByteBuffer buffer = ByteBuffer.allocate(1024 * 100);

    /**
     * Data handle returned by addData on the first chunk of playAudioChunk and reused for every
     * later chunk of that stream.
     */
    public int sendIndex = 0;
    /**
     * Set by startSession and cleared by stopSession.
     */
    public boolean ttsActive = false;


    public static BleSendManager getInstance() {
        if (instance == null) {
            synchronized (BleSendManager.class) {
                if (instance == null) {
                    instance = new BleSendManager();
                }
            }
        }
        return instance;
    }


    public void sendAudio(byte[] data) {
        BleCmdSender.getInstance().sendTagged(data, "sendAudioData");
    }


    public void sendPlay(byte[] data) {
        if (data == null) {
            Log.i("BleToDeviceModel", "onFinish command null");
            return;
        }
        BleCmdSender.getInstance().sendCmdData(CMDType.Play, data);
    }

    /**
     * Also drops buffered bytes, so a stream's tail shorter than 40 bytes is discarded when its
     * last chunk arrives.
     */
    public void clearQueues() {
        sendNodes.clear();
        receivedNodes.clear();
        buffer.clear();
    }

    public void sendPending() {
        synchronized (lockObj) {
            // Pumps while the confirm handler accepts more; the loop exits on a null or empty
            // drain so it cannot spin.
            while (BleSessionManager.getInstance().getConfirmHandler().canAcceptData()) {
                ArrayList<byte[]> sendArray = BleSessionManager.getInstance().getConfirmHandler().drainPackets();
                if (sendArray == null || sendArray.size() <= 0) {
                    SparkLog.info("sendNext sendArray == null || sendArray.size() <= 0");
                    break;
                }
                for (byte[] data : sendArray) {
                    sendAudio(data);
                }
            }
        }

    }

    /**
     * 数据拼接，拆分
     */
    public byte[] appendAndSplit(int index, byte[] data) {
        synchronized (lockObj) {
            //记录数据节点
            receivedNodes.add(new DataNode(index, data));
            //追加进buffer
            buffer.flip();
            buffer.compact();
            // Grows when the data would fill or exceed free space: capacity 102400, 102390 held,
            // 20 incoming gives 10 <= 20, so a 204840-byte buffer takes the 102390 bytes before
            // the put.
            if (buffer.remaining() <= data.length) {
                //扩容
                ByteBuffer newBuffer = ByteBuffer.allocate((buffer.limit() + data.length) * 2);
                newBuffer.put(buffer.array(), 0, buffer.position());
                buffer = newBuffer;
            }
            buffer.put(data);
            //拆包
            int limit = 40;
            // Rounds the held length down to a multiple of 40: 100 held returns 80 and keeps 20;
            // under 40 returns null and keeps everything.
            int totalLength = (buffer.position() / limit) * limit;

            if (totalLength <= 0) {
                return null;
            }

            byte[] sendArray = new byte[totalLength];
            buffer.flip();
            buffer.get(sendArray);
            // compact moves the unreturned tail to the front for the next call.
            buffer.compact();

            return sendArray;
        }
    }


    /**
     * 直接播放音频
     */
    public void playAudioChunk(byte[] data, int index) {
        //数据组装
        synchronized (lockObj) {
            byte[] sendArray = appendAndSplit(Math.abs(index), data);
            if (sendArray != null) {
                SparkLog.warn("[ble data] tts start play");
                SparkLog.info("音频大小：%d， 序号从1开始 %s", data.length, 1 == Math.abs(index));
                // Registers the hex-decoded session id only when index 1 yields output; the
                // returned handle is kept for the rest of the stream.
                if (1 == Math.abs(index)) {
                    SparkLog.info("sessionIdUUID : %s", BleSessionManager.getInstance().getSessionId());
                    byte[] convertUUID = HexUtil.decodeHex(BleSessionManager.getInstance().getSessionId());
                    sendIndex = BleCmdSender.getInstance().addData(DataType.Audio, convertUUID);
                    SparkLog.info("", sendIndex);
                }
                // A negative index marks this send as the last.
                BleCmdSender.getInstance().sendData(sendIndex, sendArray, index < 0, DataType.Audio);
            }
            if (index < 0) {
                clearQueues();
            }
        }
    }


    /**
     * 停止采集写消息
     */
    public void stopSession() {
        SparkLog.warn("");
        ttsActive = false;
        //标识ASR数据采集结束
        BleSessionManager.getInstance().setSessionStartTime((Long) null);
        // markEnd runs before reset, then an empty Play command is sent alone.
        BleSessionManager.getInstance().getConfirmHandler().markEnd();
        BleSessionManager.getInstance().getConfirmHandler().reset();
        //单独的停止写消息
        sendPlay(new byte[]{});
    }


    /**
     * 根据数据处理播放控制
     */

    public void playChunk(byte[] data, int index) {
        //数据组装
        synchronized (lockObj) {
            byte[] sendArray = appendAndSplit(Math.abs(index), data);
            if (sendArray != null) {
                SparkLog.warn("[ble data] tts start play");
                // Index 1 with output begins a new capture session before its first chunk is
                // queued.
                if (1 == Math.abs(index)) {
                    startSession();
                }

                //发送
                enqueueChunk(sendArray, index < 0);
            }
            if (index < 0) {
                clearQueues();
            }
        }
    }

    public final void enqueueChunk(byte[] chunk, boolean lastTag) {
        synchronized (lockObj) {
            // Writes the chunk and its last flag into the confirm handler, then sends as much as
            // it releases.
            BleSessionManager.getInstance().getConfirmHandler().writeData(chunk, lastTag);
            sendPending();
        }
    }


    /**
     * 开始采集ASR 数据
     */
    public final void startSession() {
        SparkLog.warn("");
        ttsActive = true;
        // Reset precedes the empty Play command and start follows it, so start marks when writing
        // begins.
        BleSessionManager.getInstance().getConfirmHandler().reset();
        //这里发出每次录音开启的指示，内容是空的
        sendPlay(new byte[]{});
        //标志每次开始写数据的那刻时间
        BleSessionManager.getInstance().getConfirmHandler().start();
    }


    /**
     * Index and payload of a received chunk; equals and hashCode compare array contents, so
     * separate arrays with equal bytes and the same index match.
     */
    public static class DataNode {
        /** 数据头 **/
        public int index;

        /** 音频数据 **/
        public byte[] data;

        public DataNode(int index, byte[] data) {
            this.index = index;
            this.data = data;
        }

        public int getIndex() {
            return this.index;
        }

        public byte[] getData() {
            return this.data;
        }

        public String toString() {
            return "BleToDeviceModel.DataNode(index=" + this.getIndex() + ", data=" + Arrays.toString(this.getData()) + ")";
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof BleSendManager.DataNode)) {
                return false;
            } else {
                BleSendManager.DataNode other = (BleSendManager.DataNode) o;
                if (!other.canEqual(this)) {
                    return false;
                } else if (this.getIndex() != other.getIndex()) {
                    return false;
                } else {
                    return Arrays.equals(this.getData(), other.getData());
                }
            }
        }

        public boolean canEqual(Object other) {
            return other instanceof BleSendManager.DataNode;
        }

        public int hashCode() {
            int result = 1;
            result = result * 59 + this.getIndex();
            result = result * 59 + Arrays.hashCode(this.getData());
            return result;
        }
    }

}
