/*
 * Whatever the frame contains, reports true to the Record_UI listener when one is registered.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * Description：系统录音界面主动关闭<br>
 */
public class RecordUiParser extends AbstractCmdHandler {


    @Override
    public boolean handle(byte[] dataStatus) {

        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.Record_UI);
        if (listener != null) {
            listener.onSuccess(true);
        }
        return true;
    }
}
