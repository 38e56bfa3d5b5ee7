package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

/**
 * Stores whether the device reports charging, then triggers the battery read. The order matters:
 * BatteryCallback uses this flag to pick its label and color.
 */
public class ChargingCallback implements OnCmdListener<Charging> {
    public final DeviceSettingPresenter presenter;

    public ChargingCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Charging charging) {
        // Only the Chargin enum value counts as charging; every other state stores false.
        DeviceSettingPresenter.setCharging(presenter, charging == Charging.Chargin);
        Logger2.logError("ConnectFragment 充电状态 %s; isCharging %s", charging, DeviceSettingPresenter.isCharging(presenter));
        // Battery is reloaded only on success. After a failure, the charging flag keeps its
        // previous value.
        presenter.loadPower();
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logError("ConnectFragment 充电状态  error %s", throwable.getMessage());

    }
}
