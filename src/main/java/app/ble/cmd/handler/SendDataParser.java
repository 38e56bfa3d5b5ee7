/*
 * Handles the device's reply to sent data differently per device version. Version1 passes the
 * frame to the session's confirm handler and then resumes pending sends; any Throwable along the
 * way is logged and swallowed. Version2 first completes and clears the dev-JSON callback when in
 * STUDY model. It then sends the frame, minus its first byte, straight out through BleCmdSender.
 * Other versions do nothing.
 */
package app.ble.cmd.handler;

import app.ble.manager.SparkBleManager;
import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StatusCallback;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.send.BleSendManager;
import app.ble.send.BleSessionManager;
import app.ble.send2.BleDataSender;
import app.ble.transform.BleCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import java.util.Arrays;

/**
 * <p>Title: SendDataParser</p ><br>
 * Description：将 data 数据回传给 ble 下面的文件上传 /发送出去<br>
 */
public class SendDataParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
          try{
              BleDataSender sender = BleSessionManager.getInstance().getConfirmHandler();
              if (sender != null) {
                  sender.handleResponse(data);
                  // Pending sends resume only after the response has been handled, and only when a
                  // confirm handler exists.
                  BleSendManager.getInstance().sendPending();
              } else {
                  SparkLog.info("0x04 mBleSendData ==nll");
              }
          }catch (Throwable e){
              SparkLog.info("0x04  这里发生异常 %s", e.getMessage());
          }
        } else if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            StatusCallback callback = StudyCmdSender.getInstance().getDevJsonListener();
            if (callback != null) {
                if (SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
                    callback.onDone();
                    // Clearing the callback makes onDone fire once per registration, not for every
                    // later frame.
                    StudyCmdSender.getInstance().setOnDevJsonListener(null);
                }
            }
            // This runs whatever the model or callback state. For example, a four-byte frame sends
            // its last three bytes.
            BleCmdSender.getInstance().sendRaw(Arrays.copyOfRange(data, 1, data.length));
        }
        return true;
    }
}
