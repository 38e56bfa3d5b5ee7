/*
 * Decodes the bytes after index 0 as the firmware version text and delivers it to the FIRM
 * listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;

/**
 * <p>Title: FirmwareParser</p ><br>
 * Description：设备固件版本号<br>
 */
public class FirmwareParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataMd5) {
        byte[] version = Arrays.copyOfRange(dataMd5, 1, dataMd5.length);
        String text = new String(version);
        SparkLog.warn("firmware version:%s", text);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.FIRM);
        if (listener != null) {
            listener.onSuccess(text);
        } else {
            SparkLog.warn("firmware version listener == null");
        }
        return true;
    }
}
