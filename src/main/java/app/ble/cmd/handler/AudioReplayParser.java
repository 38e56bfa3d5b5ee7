/*
 * Handles audio commands from the device, routing each frame by the sub-code in byte 1. Code 0x04
 * stops playback, 0x03 replays an audio already on the phone, 0x01 starts sending audio to the
 * translator, and 0x02 stops that transfer. Bytes from index 2 onward form a file id that most
 * actions receive. What each action does depends on the device version and SDK model held by the
 * SparkBleManager singleton. Any other sub-code does nothing, and handle still returns true.
 */
package app.ble.cmd.handler;

import app.ble.manager.SparkBleManager;
import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.codec.hex.HexUtil;
import app.ble.send.BleSessionManager;
import app.ble.transform.BleCmdSender;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;

import java.util.Arrays;
import java.util.UUID;

/**
 * <p>Title: AudioReplayParser.java</p ><br>
 * Description：语音重播<br>
 */
public class AudioReplayParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {
        // The frame must hold at least two bytes. Index 0 is not read here.
        byte code = data[1];

        // A two-byte frame leaves fileId null. A five-byte frame gives a three-byte id taken from
        // indices 2 to 4.
        byte[] fileId = null;
        if (data.length > 2) {
            fileId = Arrays.copyOfRange(data, 2, data.length);
        }


        switch (code) {
            case 0x04:
                parseStopPlayAudio(fileId);
                break;
            case 0x03:
                parseReplayAudio(fileId);
                break;
            // Unlike the other cases, 0x01 receives the whole frame, including byte 0 and the
            // sub-code, rather than the sliced id.
            case 0x01:
                //主动触发
                parseStartTransformAudio(data);
                break;
            case 0x02:
                parseStopTransformAudio(fileId);
                break;
        }
        return true;
    }

    /**
     * 重播已经存在的音频
     */
    public final void parseReplayAudio(byte[] fileId) {
        SparkLog.warn("调用 parseReplayAudio");
        // The id bytes become a hex string and are uppercased before being passed on. The listener
        // is called only when one is registered and the SDK is in TRANSLATOR model.
        String uuid = HexUtil.bytesToHex(fileId);

        SparkLog.warn("parseReplayAudio [UUID] %s", uuid);


        OnBleDataStatusListener dataStatusListener = BleSessionManager.getInstance().getDataStatusListener();
        if (dataStatusListener != null) {
            if (SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                dataStatusListener.onParsePointPush(BleDeviceVersion.Version2, uuid.toUpperCase());
            }
        }
    }


    /**
     * 将音频传输至翻译器
     */
    public final void parseStartTransformAudio(byte[] fileId) {
        SparkLog.warn("调用 parseStartTransformAudio:%s", SparkBleManager.getInstance().getDeviceVersion());

        // On Version2 the cache restart and the start-pending flag are set before the readiness
        // check, so both happen even when the start command is held back. Version1 instead hands
        // the argument and a fresh random UUID string to the session manager. Any other version
        // does nothing.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            ReceiveAudioCache.getInstance().start();
            Version2Channel.getInstance().setStartPending(true);

            // The 0x08 0x00 start command goes out only while isAppReady reports true.
            if (!SparkBleManager.getInstance().isAppReady()) {
                SparkLog.warn("没准备好 不发送 0800");
                return;
            }
            byte[] data = {0x08, 0x00};
            BleCmdSender.getInstance().sendCmdData(CMDType.StartTransformAudio, data);

        } else if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            //形成播放及录音的数据流程
            BleSessionManager.getInstance().onStartCommand(fileId, UUID.randomUUID().toString());
        }
    }

    /**
     * 停止播放音频
     */
    public final void parseStopPlayAudio(byte[] fileId) {
        SparkLog.warn("调用 parseStopPlayAudio");
        // Only Version2 devices react. The command sender is reset first, and then a registered
        // listener is told the send finished, but only in TRANSLATOR model.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            BleCmdSender.getInstance().reset();
            OnBleDataStatusListener dataStatusListener = BleSessionManager.getInstance().getDataStatusListener();
            if (dataStatusListener != null) {
                if (SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                    dataStatusListener.onSendDataFinish();
                }
            }
        }
    }

    /**
     * 停止传输音频到翻译器
     */
    public final void parseStopTransformAudio(byte[] fileId) {
        SparkLog.warn("调用 parseStopTransformAudio");
        // Version2 flushes the command sender. Every other version, including an unknown one,
        // stops receiving in the session manager.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            BleCmdSender.getInstance().flush();
        } else {
            BleSessionManager.getInstance().stopReceiving();
        }
    }
}
