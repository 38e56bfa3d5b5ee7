/*
 * Base for the BLE sender that turns commands and session data into frames for the device. A
 * caller obtains an instance through create or getInstance, calls init to store the speed type and
 * listener and to set the static frame sizes in SpeedSetter, and then sends data. sendData feeds a
 * session's bytes into the TransmitQueue. When that session is the queue's current unit, sendNext
 * drains the unit frame by frame through the subclass's sendTagged. BleSessionManager is told the
 * session flags, the pending session id, and is used to report when sending starts and finishes.
 * flush pushes one last packet from the ReceiveCacheBase to the listener and restarts it.
 */
package app.ble.transform;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;

import app.ble.connection.ConnectionHolder;
import app.ble.connection.ConnectionHolderApi;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send.BleSessionManager;
import app.ble.transfer.version2.TransformUnit;
import app.ble.transfer.version2.TransmitQueue;
import app.ble.transfer.version2.Version2Channel;
import app.ble.unit.SpeedSetter;
import app.codec.hex.HexUtil;

import java.util.List;

public abstract class BleCmdSender {
    /**
     * Packet source used only by flush; while null, flush does nothing.
     */
    public ReceiveCacheBase sender = null;
    /**
     * Must be set by the subclass before sendData or sendNext, which dereference it without a null
     * check.
     */
    public TransmitQueue queue = null;
    /**
     * Set by init; its speed value becomes the frame size in SpeedSetter.
     */
    public SpeedType speedType;
    public ConnectionHolderApi buffer = new ConnectionHolder();

    /**
     * Reads the device version from SparkBleManager; the Version2 branch and every other version
     * both return Version2Channel.getInstance().
     */
    public static BleCmdSender create() {
        BleDeviceVersion version;

        version = SparkBleManager.getInstance().getDeviceVersion();

        if (BleDeviceVersion.Version2 == version) {
            return Version2Channel.getInstance();
        } else {
            return Version2Channel.getInstance();
        }
    }

    /**
     * Delegates to create, so each call reads the device version again.
     */
    public static BleCmdSender getInstance() {
        return create();
    }

    public void sendCmd(CMDType cmd, OnCmdListener onCmdListener, byte[] payload) {
        sendCmdWithPayload(cmd, onCmdListener, payload);
    }

    public int createSession(DataType type, byte[] data) {
        return addData(type, data);
    }

    // 监听信息发送接口
    public ChannelConfig listener;

    /**
     * speedType must be non-null because its speed field is read. SpeedSetter.setup applies
     * groupByteSize first and then the frame size, so the static framing values are only
     * consistent after this call.
     */
    public void init(SpeedType speedType, ChannelConfig listener, int groupByteSize) {
        SparkLog.warn("[ITransformHelper] init ");
        this.speedType = speedType;
        this.listener = listener;
        SpeedSetter.setup(groupByteSize, speedType.speed);
    }

    public ChannelConfig getListener() {
        return listener;
    }

    /**
     * The next packet is taken before sender.start() is called. start runs even when no listener
     * is set, in which case the packet is dropped.
     */
    public void flush() {
        if(sender != null) {
            byte[] last = sender.nextPacket();
            if (listener != null) {
                // A null packet is replaced by a one-byte zero array, so the listener always
                // receives a non-null array marked as last.
                if (last == null) last = new byte[1];
                listener.onPacket(last, true);
            }
            sender.start();
        }
    }

    public abstract void receive(byte[] data);

    /**
     * 发送普通数据
     *
     * @param data 数据
     */
    public abstract void sendRaw(byte[] data);

    /**
     * 发送普通数据
     *
     * @param data 数据
     */
    public abstract void sendTagged(byte[] data, String tag);

    public abstract void reset();

    /**
     * 发送命令包
     */
    public abstract void sendCmd(CMDType cmd, OnCmdListener onCmdListener);

    /**
     * 发送命令包
     */
    public abstract void sendCmdWithPayload(CMDType cmd,
                                            OnCmdListener onCmdListener,
                                            byte[] payload);

    public abstract void sendCmdData(CMDType cmd, byte[] data);

    public abstract int addData(DataType type, byte[] data);

    /**
     * Sends every frame of the queue's current unit in one call. If the queue has no current unit,
     * the data-status listener is told that sending has finished.
     */
    public void sendNext() {
        TransformUnit unit;

            // The unit is read once, so this call drains only this unit; any later unit needs
            // another sendNext.
            unit = this.queue.current();

        if (unit == null) {// 当前没有数据要发送
            SparkLog.warn("[ITransformHelper] sendNext null == nowSendBean");
            OnBleDataStatusListener listener = BleSessionManager.getInstance().getDataStatusListener();
            if (listener != null) {
                listener.onSendDataFinish();
            }
            return;
        }


        List<byte[]> batch;
        // buildFrames is called repeatedly until it returns an empty list; that final empty batch
        // sends nothing and ends the loop.
        do {
            batch = unit.buildFrames();
            if (batch.size() > 0) {
                SparkLog.info("准备发送的 包的大小  size %s start %s, end %s",
                        batch.size(),
                        HexUtil.bytesToHex(batch.get(0)).substring(0, 2),
                        HexUtil.bytesToHex(batch.get(batch.size() - 1)).substring(0, 2));

                // If the first frame starts with byte 00, the single hex digit at index 2 of its
                // hex string is the session id. For example, "003a..." yields "3", which is
                // recorded as pending session 3.
                String startHexStr = HexUtil.bytesToHex(batch.get(0)).substring(0, 2);
                if (startHexStr.equals("00")) {
                    String sessionIDStr = HexUtil.bytesToHex(batch.get(0));
                    int session = Integer.parseInt(sessionIDStr.substring(2, 3), 16);
                    SparkLog.warn("当前正在发送的数据 session id %s", session);
                    BleSessionManager.getInstance().setPendingCount(session);

                }
            }

            for (byte[] frame : batch) {
                // The unit's type name is passed as the tag for each frame.
                sendTagged(frame, unit.getType().toString());
            }
        } while (batch.size() > 0);


    }


    /**
     * 发送数据
     */
    public void sendData(int session, byte[] data, boolean fin, DataType type) {
        // The session is flagged before its data is queued. data must be non-null because the log
        // reads its length.
        BleSessionManager.getInstance().setFlags(session);


        SparkLog.warn("发送session[%d], <%s> 数据长度:%d, 结束标识:%s", session, DataType.getType(type), data.length, fin);
        // fin marks the final chunk of this session for the queue.
        this.queue.feedData(session, data, fin);
        TransformUnit unit = this.queue.current();
        if (unit == null) {
            SparkLog.warn("[ITransformHelper] sendDataToDevice null == nowSendBean");

        } else {
            SparkLog.warn("发送session[%d]， nowSendBean session:%d",
                    session, unit.getSessionId());

            // Sending starts only when the fed session is the queue's current unit; otherwise the
            // data waits in the queue until a later sendNext reaches it.
            if (session == unit.getSessionId()) {
                OnBleDataStatusListener listener = BleSessionManager.getInstance().getDataStatusListener();
                if (listener != null) {
                    listener.onSendDataIng();
                }

                sendNext();
            }

        }

    }

}
