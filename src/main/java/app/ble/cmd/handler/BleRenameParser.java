/*
 * Reports whether renaming the device succeeded to the listener registered under
 * CMDType.UpdateDevName.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Objects;

/**
 * <p>Title: BleRenameParser</p ><br>
 * Description：设置设备名称<br>
 */
public class BleRenameParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {
        // Java bytes are signed, so values 0x80 to 0xFF are negative. They count as failure, just
        // as 0 does.
        boolean status = dataStatus[1] > 0;
        SparkLog.warn("[蓝牙名称修改] 是否成功 %s ", status ? "成功" : "蓝牙修改名称失败");
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.UpdateDevName);
        // When no UpdateDevName listener is registered, requireNonNull throws NullPointerException
        // instead of skipping the callback.
        Objects.requireNonNull(listener).onSuccess(status);
        return true;
    }
}
