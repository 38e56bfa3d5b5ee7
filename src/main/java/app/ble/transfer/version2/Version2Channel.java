/*
 * Connects the version 2 transfer protocol to the device link. Incoming packets pass through
 * ReceiveAudioCache in fixed-size chunks: the first chunk of each stream is parsed as a JSON info
 * record and reported, later chunks go to the listener, and an End header flushes what is left.
 * Outgoing sessions are enqueued in SessionTransmitQueue. Each acknowledgement given to sendRaw
 * resends missing frames of the head unit, removes the unit when it is finished and calls
 * sendNext. Command methods write through SparkBleManager and hand each subscription to
 * buffer.connect.
 */
package app.ble.transfer.version2;

import com.alibaba.fastjson.JSON;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.TranslatorV2InfoBean;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2AckCodec;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2AudioHeaderCodec;

import app.ble.manager.SparkBleManager;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.transform.BleCmdSender;
import app.ble.transform.ChannelConfig;
import app.codec.hex.HexUtil;
import app.ble.log.SparkLog;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

public class Version2Channel extends BleCmdSender {
    public static Version2Channel instance = new Version2Channel();
    /**
     * True means the next complete chunk is the info record; it is set false once that record is
     * parsed and true again on each End.
     */
    public boolean startPending = true;

    public static Version2Channel getInstance() {
        return instance;
    }

    @Override
    public void init(SpeedType speedType, ChannelConfig config, int chunkSize) {
        // sender and queue are assigned after super.init, so these two singletons are the values
        // left in place.
        super.init(speedType, config, chunkSize);
        sender = ReceiveAudioCache.getInstance();
        // chunkSize becomes the chunk length that readChunk waits for before it returns data.
        sender.setPacketSize(chunkSize);
        queue = SessionTransmitQueue.getInstance();
    }

    @Override
    public void receive(byte[] packet) {
        // 第一个字节是帧头
        Version2AudioHeaderCodec.NodeFromDevice node = Version2AudioHeaderCodec.decode(packet[0]);
        // 存入缓冲区，并去掉第一个字节，并从缓存区获取数据
        byte[] result = ReceiveAudioCache.getInstance().readChunk(packet, 0);
        if (result != null) {
            // 新的有有效数据的数据包
            SparkLog.warn("isStart %s", startPending);
            if (startPending) {
                // The first byte of the chunk is skipped; the remaining bytes are turned into hex
                // and back into text before being parsed as JSON.
                String json = HexUtil.bytesToHex(Arrays.copyOfRange(result, 1, result.length));
                String hex = HexUtil.hexStringToText(json);
                SparkLog.warn("第一包数据解析 %s", hex);
                TranslatorV2InfoBean info = JSON.parseObject(hex, TranslatorV2InfoBean.class);
                // The info type goes to the manager before the listener hears about the new
                // stream.
                SparkBleManager.getInstance().setSendIndex(info.getType());
                listener.onSendInfo(info.getUuid(), info.getFrom(), info.getTo(), info.getType(), info.getKey());
                startPending = false;
            } else {
                // 接收数据
                listener.onPacket(result, false);
            }
        }

        // The End check runs after the chunk above, so a packet that both completes a chunk and
        // ends the stream delivers that chunk first and then the remainder.
        if (Version2AudioHeaderCodec.PhaseFlag.End == node.getFlag()) {
            // 结束标志
            byte[] lastData = ReceiveAudioCache.getInstance().nextPacket();
            if (lastData == null) {
                SparkLog.warn("[lastData == null]");
                // When nothing is left, a one-byte array is still delivered, so the listener
                // always gets a call with end set to true.
                lastData = new byte[1];
            }
            listener.onPacket(lastData, true);
            // The first chunk of the next stream is then parsed as info again.
            startPending = true;
        }
    }

    public void setStartPending(boolean startPending) {
        this.startPending = startPending;
    }

    @Override
    public void sendRaw(byte[] data) {
        Version2AckCodec.Node pack = Version2AckCodec.decode(data);
        // After reset the queue is empty, so the ack is only logged.
        TransformUnit unit = queue.current();
        if (null == unit) {
            SparkLog.error("其他操作，终止了当前的操作");
            return;
        }
        // null means the ack belongs to another session; an empty list means nothing needs
        // resending.
        List<byte[]> missed = unit.getMissingFrames(pack);
        if (null != missed && missed.size() > 0) {
            // 重发数据
            for (byte[] it : missed) {
                sendTagged(it, "重新发送:" + unit.getType().toString());
            }
        }
        // The finished check comes before the stale-ack branch, so a finished unit leaves the
        // queue in both cases.
        if (unit.isFinished()) {
            // 当前会话，结束工作任务
            queue.removeUnit(unit.getSessionId());
        }
        if (missed == null) {
            SparkLog.warn("当前的ack  和正在处理的不同 不需要管");
            if (unit.isFinished()) {
                sendNext();
            }
            return;
        }
        // Reached only when the ack matched the current session, since a stale ack returns before
        // this point: the next group of the unit, or the finish report when the queue is empty.
        sendNext();
    }

    /**
     * 数据发送到设备
     */
    @Override
    public int addData(DataType type, byte[] extData) {
        // Both part arrays are null for this channel; the value returned is the session id from
        // the queue, which starts at 1000.
        return queue.enqueue(null, null, type, extData);
    }

    // 强制手动暂停发送数据
    @Override
    public void reset() {
        SparkLog.info("强制停止发送");
        if (null != queue) {
            // Only the queue is cleared; receive state such as startPending is left as it is.
            queue.clear();
        }
    }

    @Override
    public void sendCmdData(CMDType cmd, byte[] data) {
        SparkLog.info("准备发送 <%s>", cmd.getInfo());
        Disposable disposable = SparkBleManager.getInstance().writeData(data)
                .subscribe(
                        result -> {
                            SparkLog.warn("发送 <%s> <%s> 成功", cmd.getInfo(), HexUtil.bytesToHex(data));
                        },
                        error -> {
                            SparkLog.debug("发送 <%s> <%s>失败", cmd.getInfo(), HexUtil.bytesToHex(data));
                        }
                );
        // Each subscription is handed to buffer.connect; success and failure are only logged here.
        buffer.connect(disposable);
    }

    @Override
    public void sendCmd(CMDType mark, OnCmdListener listener) {
        // 注册到监听池子
        StudyCmdSender.getInstance().getMap().put(mark, listener);
    }

    @Override
    public void sendCmdWithPayload(CMDType mark, OnCmdListener listener, byte[] data) {
        SparkLog.info("准备发送 <%s>", mark.getInfo());
        // The listener is registered before the write starts and removed again if the write fails.
        StudyCmdSender.getInstance().getMap().put(mark, listener);
        Disposable disposable = SparkBleManager.getInstance().writeData(data)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            SparkLog.warn("发送 <%s> <%s> 成功", mark.getInfo(), HexUtil.bytesToHex(data));
                        },
                        error -> {
                            SparkLog.debug("发送 <%s> <%s>失败", mark.getInfo(), HexUtil.bytesToHex(data));
                            listener.onFailed(error);
                            StudyCmdSender.getInstance().getMap().remove(mark);
                        }
                );
        buffer.connect(disposable);
    }

    @Override
    public void sendTagged(byte[] data, String label) {
        // Frame resends go through writeCommand rather than writeData, and on success the returned
        // bytes are logged in hex.
        Disposable disposable = SparkBleManager.getInstance().writeCommand(data)
                .subscribe(
                        result -> {
                            SparkLog.warn("发送 <%s> 成功: <%s>", label, HexUtil.encodeHexString(result));
                        },
                        error -> {
                            SparkLog.debug("发送 <%s> 失败", label);
                        }
                );
        buffer.connect(disposable);
    }
}
