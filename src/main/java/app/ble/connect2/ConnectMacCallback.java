package app.ble.connect2;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

/**
 * Records the MAC address the device reports as the connected one. Failures are ignored.
 */
public class ConnectMacCallback implements OnCmdListener<String> {
    public final DeviceAuthFragment host;

    public ConnectMacCallback(DeviceAuthFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String mac) {
        AppConfig.getInstance().getDevInfo().setConnectMac(mac);
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
