/*
 * Decodes the serial number from the bytes after index 0, strips one leading "X", and passes it to
 * the SN listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;

/**
 * <p>Title: SnParser</p ><br>
 * Description：sn 号获取<br>
 */
public class SnParser extends AbstractCmdHandler {
    @Override
    public boolean handle(byte[] snData) {
        byte[] sn = Arrays.copyOfRange(snData, 1, snData.length);
        String text = new String(sn);
        SparkLog.warn("sn:%s", text);
        // Only a single leading X is removed. For example, "X1234" becomes "1234" and "XX12"
        // becomes "X12". The second log line shows the trimmed value.
        if (text.startsWith("X")) {
            text = text.substring(1);
        }
        SparkLog.warn("sn:%s", text);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.SN);
        if (listener != null) {
            listener.onSuccess(text);

        }
        return true;
    }
}
