/*
 * Decodes every byte after index 0 with the platform default charset into the device name and
 * passes it to the DEV_NAME listener, if one is registered.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;

/**
 * <p>Title: DevNameParser</p ><br>
 * Description：蓝牙设备名称获取<br>
 */
public class DevNameParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {
        // A frame of only one byte gives an empty name, not an error.
        byte[] devName = Arrays.copyOfRange(dataStatus, 1, dataStatus.length);
        String text = new String(devName);
        SparkLog.warn("[设备名称] %S", text);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.DEV_NAME);
        if (listener != null) {
            listener.onSuccess(text);
        }
        return true;
    }
}
