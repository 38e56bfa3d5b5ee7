package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class DevCallback implements OnCmdListener<String> {
    public final DeviceSettingPresenter presenter;

    public DevCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The firmware version is stored with setFirmVersion and shown as the device item.
     * UpgradeCheckCallback later reads it back through getFirmVersion.
     */
    @Override
    public void onSuccess(String s) {
        DeviceSettingPresenter.setFirmVersion(presenter, s);
        presenter.getView().showDevName(s);
    }

    /**
     * A failure is only logged. Nothing is stored.
     */
    @Override
    public void onFailed(Throwable throwable) {

        Logger2.logError("ConnectFragment dev 获取失败 %s", throwable.getMessage());
    }
}
