/*
 * Turns the status byte at index 1 of a bind-code reply into a ConnectStatusType and reports it to
 * BleService's connect listener under a fixed label.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;

/**
 * <p>Title: BindCodeParser</p ><br>
 * Description：设备绑定码回复<br>
 */
public class BindCodeParser extends AbstractCmdHandler {


    @Override
    public boolean handle(byte[] data) {
        ConnectStatusType status = ConnectStatusType.convert(data[1]);
        BleService.getConnectListener().onStatusChange(status, "绑定码回复");
        return true;
    }
}
