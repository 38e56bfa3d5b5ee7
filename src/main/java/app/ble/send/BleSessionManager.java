/*
 * Keeps one process-wide receive session for audio arriving over BLE, and hands the finished audio
 * to whichever listener matches the current SDK mode. A start command sets the receiving flag and
 * a start time through startReceiving, which first clears the earlier buffers. Data is accepted
 * only while that start time is non-null and goes to the ReceiveController, which reports back
 * through the BleDataReceiver callback. An end command carries the expected length; it then
 * discards a short transfer, waits for missing data, or replays the packets collected in
 * audioBuffer. The normal end runs through stopReceiving, which flushes the controller and nulls
 * the start time so that later data is dropped.
 */
package app.ble.send;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnRecordDataListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.RecordTime;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleDataStatus;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleStudyListener;

import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send2.BleDataSender;
import app.ble.send2.PacketQueue;
import app.ble.send2.ReceiveController;
import app.ble.transform.ChannelConfig;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;

import app.common.log.DebugLog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE 会话管理器，负责数据接收及会话生命周期管理。
 * 采用单例模式。
 */
public class BleSessionManager {

    // ---------- 单例实例 ----------
    private static volatile BleSessionManager instance;

    // ---------- 监听器 ----------
    /** 数据状态监听器 */
    private OnBleDataStatusListener dataStatusListener;
    /** 录音数据监听器 */
    private OnRecordDataListener     recordListener;
    /** 学习模式监听器 */
    private OnBleStudyListener       studyListener;

    // ---------- 会话状态 ----------
    /** 当前会话开始时间戳（为 null 表示未开始） */
    private Long sessionStartTime;
    /** 当前会话 ID */
    private String sessionId;
    private int flags;
    private int pendingCount;
    /** 是否正在接收数据（原子标志） */
    private AtomicBoolean receiving = new AtomicBoolean(false);

    /** 录音时间 */
    private RecordTime recordTime = new RecordTime();

    // ---------- 回调适配器 ----------
    /** 确认发送回调 */
    private BleDataSender.SendCallback  confirmCallback  = new SendCallbackAdapter(this);
    /** 接收回调 */
    private ReceiveController.ReceiveCallback receiveCallback = new BleDataReceiver(this);

    // ---------- 核心组件 ----------
    /** 接收控制器 */
    private ReceiveController receiveController = new ReceiveController(receiveCallback);
    /** 确认发送器 */
    private BleDataSender  confirmHandler  = new BleDataSender(confirmCallback);

    // ---------- 辅助数据 ----------
    /** 音频包缓存 */
    private final PacketQueue audioBuffer = new PacketQueue();

    // ================== 单例获取 ==================

    public static BleSessionManager getInstance() {
        // Double-checked locking. The unlocked test avoids the class lock once the instance
        // exists. The second test, under the lock, stops two threads that both saw null from
        // building two managers, and the volatile field publishes a fully built object.
        if (null == instance) {
            synchronized (BleSessionManager.class) {
                if (null == instance) {
                    instance = new BleSessionManager();
                }
            }
        }
        return instance;
    }

    // ---------- 公开接口：设置监听器 ----------

    public void setOnBleDataStatusListener(OnBleDataStatusListener dataStatusListener) {
        this.dataStatusListener = dataStatusListener;
    }

    public void setOnBleStudyListener(OnBleStudyListener studyListener) {
        this.studyListener = studyListener;
    }

    public void setOnRecordDataListener(OnRecordDataListener listener) {
        this.recordListener = listener;
    }

    // ---------- 会话信息设置 ----------

    /**
     * 设置会话开始时间。
     * @param sessionStartTime 会话开始时间戳（毫秒）
     */
    public void setSessionStartTime(Long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // ---------- 接收数据处理 ----------

    /**
     * 喂入原始数据。
     * 若会话未开始，则直接忽略。
     * @param data 二进制数据
     */
    public void feedData(byte[] data) {
        // A null start time means no start command has been handled, or the last session already
        // ended, so stray bytes are logged and dropped before they reach the controller.
        if (null == sessionStartTime) {
            SparkLog.warn("[ble data] 未收到0901开始命令，就来了数据");
            return;
        }
        receiveController.feedData(data);
    }


    /**
     * 开始接收数据（收到 0x01 开启命令后调用）。
     * 重置缓冲区、录音列表和发送器状态。
     * @param startTime 接收开始时间戳
     */
    public void startReceiving(long startTime) {
        // Called by onStartCommand. The start time is set only after the record times, audioBuffer
        // and the confirm sender are cleared, and before receiveController.startWork, so data
        // accepted by feedData lands in empty buffers.
        SparkLog.warn("[ble data] call appStartReceiveData  创建 时间 time %s", startTime);
        SparkBleManager.getInstance().setDataStatus(BleDataStatus.none);
        BleSendManager.getInstance().clearQueues();
        // 清空接收的录音数据
        recordTime.clear();
        // 清空本地的 数据集合
        audioBuffer.clear();
        // 重置确认发送器
        confirmHandler.reset();
        // 记录会话开始时间
        sessionStartTime = startTime;
        // 启动接收控制器
        receiveController.startWork();
    }

    /**
     * 处理数据结束命令，判断是否收齐。
     * 若满足条件，则触发 onRecordStop / onASRData / onData 等回调。
     *
     * @param data 原始命令数据，用于解析数据长度
     */
    public void handleCommandPacket(byte[] data) {
        // Without the receiving flag the end command belongs to no active transfer. The start time
        // is cleared so that feedData and onVoiceData drop any trailing data.
        if (!receiving.get()) {
            SparkLog.warn("[ble cmd] 数据交互】现在过来的数据 不管用了");
            sessionStartTime = null;
            return;
        }
        // The expected total comes from bytes 1 to 4 of the command. A packet shorter than 5 bytes
        // gives 0, which takes the short-transfer branch whenever fewer than 720 bytes have
        // arrived.
        int len = parseLength(data);
        SparkLog.warn("[ble cmd] 【数据长度】  " + len +" listener is null? "+dataStatusListener);

        // 数据过少（不超过 720 且已收到的也不足 720）时清空本次接收
        if (len <= 720 && receiveController.getReceivedLength() < 720) {
            // Ends without stopReceiving: reset discards whatever the assembler holds and no final
            // group is emitted. A record listener gets onRecordStop, and a translator listener
            // gets onParsePointPush with a null payload.
            sessionStartTime = null;
            receiving.set(false);
            DebugLog.log("cur msg <720 receiver data clear");
            receiveController.reset();
            if (recordListener != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                recordListener.onRecordStop();
            }
            if (dataStatusListener != null && SparkBleManager.getInstance().getSdkModel()== SdkModel.TRANSLATOR) {
                dataStatusListener.onParsePointPush(BleDeviceVersion.Version1,null);
            }
            return;
        }
        //此处先检查当前收到数据的长度，
        boolean isFull = receiveController.checkReceivedLength(len);
        SparkLog.warn("[ble cmd]"+"【数据长度】" + "  isFull "+isFull);
        // 检查是否收满数据
        if (!isFull) {
            // When data is missing, checkReceivedLength has already passed the gap bitmap to the
            // callback and started the retry timer. Record mode ends the session at once, while
            // other modes return and leave the timer to call abortSending when its countdown runs
            // out.
            if (SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                if (recordListener != null) {
                    recordListener.onRecordStop();
                }
                BleSessionManager.getInstance().getReceivingFlag().set(false);
                stopReceiving();
            }
            return;
        }

        // 如果收齐了
        if (len >= 720 && len < 1080) {
            if (dataStatusListener != null && SparkBleManager.getInstance().getSdkModel()== SdkModel.TRANSLATOR) {
                String sessionId;
                // Version1 devices get a fresh 32-character hex id from a random UUID with the
                // dashes removed; other versions use the id stored by setSessionId.
                if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
                    sessionId = UUID.randomUUID().toString().replace("-", "");
                } else {
                    sessionId = BleSessionManager.getInstance().getSessionId();
                }
                dataStatusListener.onBleListenIng(sessionStartTime, sessionId);
                // Each packet goes to ASR and to storage with its position as the index and false
                // as the last flag. The closing pair of calls, with an empty array, index 2 and
                // true, marks the end of the stream.
                for (int i = 0; i < audioBuffer.getPackets().size(); i++) {
                    dataStatusListener.onASRData(i, audioBuffer.getPackets().get(i),false);
                    dataStatusListener.onSaveG722Data(i, audioBuffer.getPackets().get(i),false,sessionStartTime);
                }

                dataStatusListener.onASRData(2, new byte[0],true);
                dataStatusListener.onSaveG722Data(2, new byte[0],true,sessionStartTime);
            }

            // Record mode gets start, every packet, the end marker and stop in one pass. The study
            // listener is tried only when the record branch was not taken.
            if (recordListener != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD ) {
                recordListener.onRecordStart();
                for (int i = 0; i < audioBuffer.getPackets().size(); i++) {
                    recordListener.onData(i, audioBuffer.getPackets().get(i), false);
                }
                recordListener.onData(2, new byte[0], true);
                //触发录音结束
                recordListener.onRecordStop();
            }else {
                if (studyListener != null&& SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
                    for (int i = 0; i < audioBuffer.getPackets().size(); i++) {
                        studyListener.onASRStudyData(i, audioBuffer.getPackets().get(i),false);
                    }
                    studyListener.onASRStudyData(2, new byte[0],true);
                }
            }

        } else if (recordListener != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
            recordListener.onRecordStop();
        }
        // Clearing the flag first makes later end commands take the ignored path at the top of
        // this method; stopReceiving then flushes the controller and nulls the start time.
        BleSessionManager.getInstance().getReceivingFlag().set(false);
        stopReceiving();
    }

    /**
     * 处理单个音频包：交给接收控制器，并回调接收回调。
     *
     * @param index  包在序列中的序号
     * @param data   音频原始字节
     * @param isLast 是否是最后一个包
     */
    public void onVoiceData(byte[] data, int index, boolean isLast) {
        if (sessionStartTime == null) {
            SparkLog.warn("[ble data] 未收到0901开始命令，就来了数据");
            return;
        }
        receiveController.feedData(data);
        // Besides feeding the controller, the packet is handed straight to receiveCallback with
        // the caller's index. Ordinary packets go through onParsed with no confirm bytes and
        // needConfirm true, and the last one goes through onPacket.
        if (!isLast) {
            receiveCallback.onParsed(null, data, true, index);
        }else {
            receiveCallback.onPacket(data, index);
        }
    }

    // ---------- 内部工具 ----------

    /**
     * 从数据包第 1~4 字节解析 32 位长度值（低字节在前）。
     * @param bytes 数据包（至少5字节）
     * @return 长度（字节数）
     */
    public int parseLength(byte[] bytes) {
        if (bytes == null || bytes.length < 5) {
            return 0;
        }
        int b2 = bytes[1] & 0xFF;
        int b3 = bytes[2] & 0xFF;
        int b4 = bytes[3] & 0xFF;
        int b5 = bytes[4] & 0xFF;
        // Byte 0 is not part of the length, and the least significant byte comes first. Example:
        // bytes {any, 0xD0, 0x02, 0x00, 0x00} give 0x000002D0 = 720. A top byte of 0x80 or more
        // gives a negative int.
        int lenValue = b5 << 24 | b4 << 16 | b3 << 8 | b2;
        return lenValue;
    }



    // ---------- Getter 访问器（供内部组件使用） ----------

    public OnBleStudyListener getStudyListener() {
        return studyListener;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public OnRecordDataListener getRecordListener() {
        return recordListener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public OnBleDataStatusListener getDataStatusListener() {
        return dataStatusListener;
    }

    public ReceiveController getReceiveController() {
        return receiveController;
    }

    public BleDataSender getConfirmHandler() {
        return confirmHandler;
    }

    public AtomicBoolean getReceivingFlag() {
        return receiving;
    }

    public Long getSessionStartTime() {
        return sessionStartTime;
    }

    public PacketQueue getAudioBuffer() {
        return audioBuffer;
    }

    public RecordTime getRecordTime() {
        return recordTime;
    }

    // Static forms taking the owner, used by BleDataReceiver and SendCallbackAdapter.
    public static OnBleStudyListener getStudyListener(BleSessionManager owner) {
        return owner.studyListener;
    }

    public static OnRecordDataListener getRecordListener(BleSessionManager owner) {
        return owner.recordListener;
    }

    public static OnBleDataStatusListener getDataStatusListener(BleSessionManager owner) {
        return owner.dataStatusListener;
    }

    public static BleDataSender getConfirmHandler(BleSessionManager owner) {
        return owner.confirmHandler;
    }

    public static Long getSessionStartTime(BleSessionManager owner) {
        return owner.sessionStartTime;
    }

    /**
     * Lets the callbacks set or clear the start time, which is the gate checked by feedData,
     * onVoiceData and stopReceiving.
     */
    public static void setSessionStartTime(BleSessionManager owner, Long sessionStartTime) {
        owner.sessionStartTime = sessionStartTime;
    }

    public static PacketQueue getAudioBuffer(BleSessionManager owner) {
        return owner.audioBuffer;
    }

    public static RecordTime getRecordTime(BleSessionManager owner) {
        return owner.recordTime;
    }

    // ---------- 状态控制 ----------

    /**
     * 手动终止当前数据传输。
     */
    public void abortSending() {
        SparkLog.info("手动终止 发送数据");
        // Called by ReceiveController's timer when its countdown runs out. Clearing the flag
        // before stopReceiving makes a later end command take the ignored path in
        // handleCommandPacket.
        getInstance().getReceivingFlag().set(false);
        stopReceiving();
    }

    /**
     * 收到开始命令（packet[1] == 0x01）时开始接收数据。
     * @param packet 命令数据包
     */

    public void onStartCommand(byte[] packet, String sessionId) {
        // The packet must have at least two bytes, and only a second byte of 0x01 starts a
        // session; any other value is ignored. The sessionId argument is passed to onBeforeStart
        // and is not stored in the sessionId field.
        if (packet[1] == 0x01) {
            if (!SparkBleManager.getInstance().isAppReady()) {
                SparkLog.info("app 还没准备好");
                return;
            }

            receiving.set(true);
            startReceiving(System.currentTimeMillis());
            // 清除旧数据
            ReceiveController receiveController = BleSessionManager.getInstance().getReceiveController();
            if (receiveController!=null) {
                receiveController.getAssembler().resetBuffer();
            }
            if (dataStatusListener != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                // A translator listener can refuse the session. A false return stops it straight
                // away, which flushes the just-cleared controller and nulls the start time.
                boolean res = dataStatusListener.onBeforeStart(sessionId);
                if (!res) {
                    stopReceiving();
                }
            }
        }
    }

    /**
     * 停止接收数据，结束当前传输。
     */
    public void stopReceiving() {
        SparkLog.warn("[ble cmd]【结束当前传输】call app stop receive data   ");
        SparkBleManager.getInstance().setDataStatus(BleDataStatus.none);
        // The start time is copied to a local, used as the lock, and the field is checked again
        // inside. A second call that captured the same object waits, then finds null and skips the
        // flush, so finishWork and the final Version2 packet run once for that session.
        Long sessionStartTime = this.sessionStartTime;
        if (null != sessionStartTime) {
            synchronized (sessionStartTime) {
                if (null != this.sessionStartTime) {
                    SparkLog.warn("[ble cmd]【结束当前传输】call appStopReceiveData "+ this.sessionStartTime + " version " + SparkSDK.getVersion());
                    try {
                        receiveController.finishWork();
                        BleDeviceVersion deviceVersion = SparkSDK.getVersion();
                        // For Version2 devices, the next packet left in ReceiveAudioCache is
                        // pushed to the Version2 channel listener with the last flag set, closing
                        // that channel's stream. An empty array is sent instead when no packet is
                        // left.
                        if (deviceVersion == BleDeviceVersion.Version2) {
                            ReceiveAudioCache receiveAudioCache = ReceiveAudioCache.getInstance();
                            if (receiveAudioCache != null) {
                                byte[] lastData = receiveAudioCache.nextPacket();
                                if (lastData == null) {
                                    SparkLog.warn("[lastData == null]");
                                    lastData = new byte[0];
                                }
                                ChannelConfig channelConfig = Version2Channel.getInstance().getListener();
                                if (channelConfig != null) {
                                    SparkLog.info("准备结束");
                                    channelConfig.onPacket(lastData, true);
                                }
                            }
                        }

                    } finally {
                        // Placed in finally so the gate closes even if finishWork or the channel
                        // listener throws; the exception still propagates to the caller.
                        this.sessionStartTime = null;
                    }
                }
            }
        } else {
            SparkLog.warn("[ble cmd]null == mBleReceiveSession");
        }
    }

}
