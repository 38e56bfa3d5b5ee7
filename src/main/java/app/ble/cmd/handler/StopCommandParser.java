/*
 * Handles the stop-incoming-data command, but only when a STOP_COME_DATA listener is registered.
 * On Version2 it marks start pending, restarts the audio cache and resets the receive controller,
 * then passes the raw frame to the listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.send.BleSessionManager;
import app.ble.send2.ReceiveController;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;
import app.common.log.DebugLog;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

/**
 * <p>Title: StopCommandParser</p ><br>
 * Description：停止接收数据的命令<br>
 */
public class StopCommandParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {


        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.STOP_COME_DATA);
        if (listener != null) {


            // This handler reads the version from SparkSDK, while the other handlers here read it
            // from SparkBleManager.
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                Version2Channel.getInstance().setStartPending(true);
                BleSessionManager.getInstance().getReceiveController()
                        .getAssembler().getLogger();
                ReceiveAudioCache.getInstance().start();
                ReceiveController controller = BleSessionManager.getInstance().getReceiveController();
                // The reset is skipped when no controller exists, and the listener is still
                // called.
                if (controller != null) {
                    DebugLog.log("DataStopCmdParse receiver data clear ");
                    controller.reset();
                }
            }


            // The listener gets the whole frame, byte 0 included.
            listener.onSuccess(data);

        }
        return true;
    }
}
