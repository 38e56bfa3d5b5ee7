/*
 * Answers study-mode replies: the second byte selects which pending listener in the sender's map
 * receives onSuccess(true), with 1 start, 2 stop, 3 enter, 4 leave and 5 pause. Listeners are
 * read, not removed, so the same one can fire again on a repeated reply.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.manager.SparkBleManager;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;

public class StudyCmdHandler extends AbstractCmdHandler{

    @Override
    public boolean handle(byte[] data) {
        // Needs at least two bytes; a one-byte frame throws here.
        byte type = data[1];
        switch (type) {
            case 1:
                //开始
                OnCmdListener onCmdListener = StudyCmdSender.getInstance().getMap().get(CMDType.Study_START);
                if (null != onCmdListener) {
                    onCmdListener.onSuccess(true);
                }
                break;
            case 2:
                //关闭学习
                OnCmdListener onCmdListener2 = StudyCmdSender.getInstance().getMap().get(CMDType.Study_STOP);
                if (null != onCmdListener2) {
                    onCmdListener2.onSuccess(true);
                }
                break;
            case 3:
                //进入学习模式
                OnCmdListener onCmdListener3 = StudyCmdSender.getInstance().getMap().get(CMDType.Study_In);
                if (null != onCmdListener3) {
                    onCmdListener3.onSuccess(true);
                }
                // Entering study mode switches the SDK model to STUDY even when no listener is
                // waiting; the leave reply at case 4 does not change the model.
                SparkBleManager.getInstance().setSdkModel(SdkModel.STUDY);
                break;
            case 4:
                OnCmdListener onCmdListener4 = StudyCmdSender.getInstance().getMap().get(CMDType.Study_OUT);
                if (null != onCmdListener4) {
                    onCmdListener4.onSuccess(true);
                }
                break;
            case 5:
                OnCmdListener onCmdListenerOut = StudyCmdSender.getInstance().getMap().get(CMDType.Study_PAUSE);
                if (null != onCmdListenerOut) {
                    onCmdListenerOut.onSuccess(true);
                }
                break;
        }
        // Every sub-type, including unknown ones, counts as handled, so the dispatcher returns
        // true.
        return true;
    }
}
