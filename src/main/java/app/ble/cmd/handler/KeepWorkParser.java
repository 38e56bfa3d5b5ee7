/*
 * Confirms keep-working mode to the KEEP_Work listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * <p>Title: KeepWorkParser</p ><br>
 * Description：保持一直工作<br>
 */
public class KeepWorkParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {
        // Only 0x01 counts as confirmation. Any other value is ignored silently, and no false
        // result is ever reported.
        boolean status = dataStatus[1] == 0x01;
        if (status) {
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.KEEP_Work);
            if (listener != null) {
                listener.onSuccess(true);
            }
        }
        return true;
    }
}
