/*
 * Decodes the bytes after index 0 as a sync-status string and reports true to the listener chosen
 * by that string. "n=r,v=0" maps to NOTIFY_Success, "n=t,v=1" to DATA_LAST_PACK, "n=r,v=2" to
 * NOTIFY_FILE and "n=r,v=1" to NOTIFY_START. Any remaining text containing "n=l" maps to
 * SET_LANGUAGE. Other text is only logged.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;

/**
 * <p>Title: SyncStatusParser</p ><br>
 * Description：将同步状态发送给上层<br>
 */
public class SyncStatusParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {
        byte[] statusBy = Arrays.copyOfRange(dataStatus, 1, dataStatus.length);
        String syncStatus = new String(statusBy);
        SparkLog.warn("[同步状态] %s", syncStatus);
        // These checks need an exact match, so even one extra trailing byte in the frame makes the
        // text miss all of them.
        if (syncStatus.equals("n=r,v=0")) {
            //成功了
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.NOTIFY_Success);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (syncStatus.equals("n=t,v=1")) { //发送最后一个包
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.DATA_LAST_PACK);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (syncStatus.equals("n=r,v=2")) {
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.NOTIFY_FILE);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (syncStatus.equals("n=r,v=1")) {
            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.NOTIFY_START);
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (syncStatus.contains("n=l")) {

            OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.SET_LANGUAGE);
            if (listener != null) {
                listener.onSuccess(true);
            }
        }
        return true;
    }
}
