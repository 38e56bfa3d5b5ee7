/*
 * Passes the device's charging state from byte 1, mapped through Charging.getCharging, to the
 * Charging listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * <p>Title: ChargingParser</p ><br>
 * Description：充电状态<br>
 */
public class ChargingParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {
        byte status = data[1];
        SparkLog.warn("充电状态:%s", (int) status);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.Charging);
        // When no Charging listener is registered, the reply is logged and then dropped.
        if (listener != null) {
            listener.onSuccess(Charging.getCharging(status));
        }
        return true;
    }
}
