/*
 * Logs a checksum string returned by a device command, then forwards success and failure unchanged
 * to the wrapped listener.
 */
package app.ble.connect2;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class Md5Callback implements OnCmdListener<String> {

    /**
     * The wrapped listener is a raw OnCmdListener, so the String result is passed on without any
     * type check.
     */
    public final OnCmdListener callback;
    public final DeviceAuthFragment host;

    public Md5Callback(DeviceAuthFragment host, OnCmdListener callback) {
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onSuccess(String ret) {
        Logger2.logError("获取设备语言返回的 md5 %s", ret);
        callback.onSuccess(ret);
    }

    @Override
    public void onFailed(Throwable error) {
        callback.onFailed(error);
    }
}
