/*
 * Dispatches recording events by sub-code in byte 1. Codes 0x00 refused, 0x01 start and 0x02 end
 * each report true to their own listener. Code 0x03 switches into RECORD model, 0x04 resets the
 * receive path and switches back to TRANSLATOR, and 0x05 notifies the session's record listener
 * that data arrived. Each path acts only when its listener exists. Unknown codes are ignored, and
 * handle returns true in every case.
 */
package app.ble.cmd.handler;

import app.ble.manager.SparkBleManager;
import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.send.BleSessionManager;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;
import app.common.log.DebugLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnRecordDataListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;

/**
 * <p>Title: RecordParser</p ><br>
 * Description：翻译器录音行为<br>
 */
public class RecordParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {

        DebugLog.log("0x14 开始处理");
        if (dataStatus[1] == 0x00) {
            //拒绝
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RECORD_REFUSED);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (dataStatus[1] == 0x01) {
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RECORD_START);
            if (listener != null) {
                listener.onSuccess(true);
            }

        } else if (dataStatus[1] == 0x02) {
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RECORD_END);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (dataStatus[1] == 0x03) {
            /**
             * 需要在这里主动  置为 当前是 recordModel
             */
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RECORD_IN);
            if (listener != null) {
                // While a session is active, a repeated 0x03 returns early, leaving the model and
                // the listener untouched.
                if (SparkBleManager.getInstance().isSessionActive()) {
                    DebugLog.log("录音 当前就是 record  模式  不再触发其他");
                    return true;
                }
                // The model is set to RECORD before the listener runs, so the callback already
                // sees the new model.
                SparkBleManager.getInstance().setSdkModel(SdkModel.RECORD);
                listener.onSuccess(true);
            }
        } else if (dataStatus[1] == 0x04) {
            /**
             * 将模式变换为 tran
             */
            try {
                OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RECORD_OUT);
                DebugLog.log("0x14 onCmdListener %s", listener);
                if (listener != null) {
                    DebugLog.log("0x14 setSdkModel %s", "start");
                    // The steps run in order: mark start pending, clear the receiving flag before
                    // stopping reception, clear the session start time, and restart the audio
                    // cache. Only then is the model switched to TRANSLATOR and the listener told.
                    Version2Channel.getInstance().setStartPending(true);
                    BleSessionManager.getInstance().getReceivingFlag().set(false);
                    BleSessionManager.getInstance().stopReceiving();
                    BleSessionManager.getInstance().setSessionStartTime(null);
                    ReceiveAudioCache.getInstance().start();
                    SparkBleManager.getInstance().setSdkModel(SdkModel.TRANSLATOR);
                    listener.onSuccess(true);
                }
            }catch (Throwable e){
                DebugLog.log("0x14 出现异常 %s", e.getMessage());
            }
        } else if (dataStatus[1] == 0x05) {
            /**
             * 表示 req 的 数据来了
             */
            OnRecordDataListener listener = BleSessionManager.getInstance().getRecordListener();
            // Code 0x05 takes its listener from the session manager, not from the StudyCmdSender
            // map.
            if (listener != null) {
                listener.onPush();
            }
        }
        return true;
    }
}
