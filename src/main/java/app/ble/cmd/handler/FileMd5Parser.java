/*
 * Decodes the bytes after index 0 as text with the default charset and passes that MD5 string to
 * the FILE_MD5 listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;

/**
 * <p>Title: FileMd5Parser</p ><br>
 * Description：File Md5 校验<br>
 */
public class FileMd5Parser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataMd5) {
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.FILE_MD5);
        // The payload is decoded and logged only when a listener is registered. Otherwise the
        // frame is ignored.
        if (listener != null) {
            byte[] version = Arrays.copyOfRange(dataMd5, 1, dataMd5.length);
            String text = new String(version);
            SparkLog.warn("language file md5 :%s", text);
            listener.onSuccess(text);
        }
        return true;
    }
}
