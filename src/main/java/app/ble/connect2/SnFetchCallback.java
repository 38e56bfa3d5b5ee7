/*
 * Stores a serial number fetched from the device in AppConfig's device info and in the host's
 * storage under devSn, then passes it to the wrapped listener. Failures are forwarded untouched.
 */
package app.ble.connect2;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;
import app.logging.Logger2;

public class SnFetchCallback implements OnCmdListener<String> {
    public final OnCmdListener callback;
    public final DeviceAuthFragment host;

    public SnFetchCallback(DeviceAuthFragment host, OnCmdListener callback) {
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onSuccess(String sn) {
        Logger2.logError("获取到设备的sn %s", sn);
        // Both stores are written before the next listener runs, so that listener can already read
        // devSn back.
        AppConfig.getInstance().getDevInfo().setSn(sn);
        host.putValue("devSn", sn);
        callback.onSuccess(sn);
    }

    @Override
    public void onFailed(Throwable error) {
        callback.onFailed(error);
    }
}
