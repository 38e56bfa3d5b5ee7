/*
 * Receives Version2 channel events: onSendInfo opens a voice session, and onPacket feeds its audio
 * packets to BleSessionManager. Before packets flow, onSendInfo asks the listener for the current
 * SDK model, translator or study, whether the session may be used. On refusal it stops receiving.
 * packetIndex links the two calls and numbers packets from 0 within each session.
 */
package app.ble.listener;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;

import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send.BleSessionManager;
import app.ble.transform.ChannelConfig;
import com.orhanobut.logger.Logger;

public final class DataStatusListener implements ChannelConfig {
    /**
     * Reset in onSendInfo and incremented in onPacket, so onSendInfo must come before a session's
     * packets for their indices to start at 0.
     */
    public int packetIndex = 0;

    @Override
    public void onSendInfo(String id, String keyword, String lang, int len, String format) {
        SparkLog.info("", id, keyword, lang);
        packetIndex = 0;
        BleSessionManager.getInstance().setSessionId(id);
        BleSessionManager.getInstance().onStartCommand(new byte[]{0x09, 0x01}, id);
        OnBleDataStatusListener dataStatuslistener = BleSessionManager.getInstance().getDataStatusListener();
        if (dataStatuslistener != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
            boolean useTranslation = dataStatuslistener.onVersion2Init(id, keyword, lang, len, format);
            // A refusal clears the receiving flag, stops receiving and clears the session start
            // time, then returns before the final start command.
            if (!useTranslation) {
                Logger.w("第一包过来以后 判断 不能使用 ");
                BleSessionManager.getInstance().getReceivingFlag().set(false);
                BleSessionManager.getInstance().stopReceiving();
                BleSessionManager.getInstance().setSessionStartTime(null);
                return;
            }
        } else if (BleSessionManager.getInstance().getStudyListener() != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
            boolean useTranslation = BleSessionManager.getInstance().getStudyListener().onVersion2StudyInit(id, keyword, lang, len, format);
            if (!useTranslation) {
                Logger.w("第一包过来以后 判断 不能使用 学习");
                BleSessionManager.getInstance().getReceivingFlag().set(false);
                BleSessionManager.getInstance().stopReceiving();
                BleSessionManager.getInstance().setSessionStartTime(null);
                return;
            }
        }
        Logger.w("二代设备兼容处理 这里使用和一代相同的接口  走一代的处理逻辑");
        BleSessionManager.getInstance().onStartCommand(new byte[]{0x09, 0x01}, id);
    }

    @Override
    public void onPacket(byte[] data, boolean isEnd) {
        // Post-increment: the first packet after onSendInfo gets index 0, the next gets 1, and so
        // on.
        int index = packetIndex++;
        SparkLog.warn("收到数据长度是:%s,结束标识:%s index %s", data.length, isEnd, index);
        BleSessionManager.getInstance().onVoiceData(data, index, isEnd);
    }
}
