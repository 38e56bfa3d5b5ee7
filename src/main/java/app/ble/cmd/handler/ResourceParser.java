/*
 * Decodes the bytes after index 0 as the resource version text and delivers it to the RES
 * listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Arrays;
import java.util.Objects;

/**
 * <p>Title: ResourceParser</p ><br>
 * Description：资源版本号<br>
 */
public class ResourceParser extends AbstractCmdHandler {
    @Override
    public boolean handle(byte[] resVersion) {
        byte[] version = Arrays.copyOfRange(resVersion, 1, resVersion.length);
        String text = new String(version);
        SparkLog.warn("resource version:%s", text);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.RES);
        // When no RES listener is registered, requireNonNull throws NullPointerException.
        Objects.requireNonNull(listener).onSuccess(text);
        return true;
    }
}
