package app.ble.connect2;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

/**
 * Records the firmware version the device reports in answer to the version query that the
 * authorisation screen sends. Failures are ignored.
 */
public class ConnectMacCallback implements OnCmdListener<String> {
    public final DeviceAuthFragment host;

    public ConnectMacCallback(DeviceAuthFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String firmVersion) {
        AppConfig.getInstance().getDevInfo().setFirmVersion(firmVersion);
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
