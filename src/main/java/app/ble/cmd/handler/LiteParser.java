/*
 * Reports the state of the charging breathing light to the Lite listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.LiteStatus;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * <p>Title: LiteParser</p ><br>
 * Description：充电呼吸灯的点亮与关闭<br>
 */
public class LiteParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {
        //0 为点亮
        byte status = data[1];
        // Zero maps to open. Every nonzero value, including negative bytes, maps to close.
        SparkLog.warn("充电呼吸灯:%s", status == 0 ? "open" : "close");
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.Lite);
        if (listener != null) {
            listener.onSuccess(status == 0 ? LiteStatus.open : LiteStatus.close);
        }
        return true;
    }
}
