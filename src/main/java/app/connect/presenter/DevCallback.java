/*
 * Stores the device string returned by the command as the presenter's sn and shows it as the
 * device name.
 */
package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class DevCallback implements OnCmdListener<String> {
    public final DeviceSettingPresenter presenter;

    public DevCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        // It is stored before display, so later upgrade-check views read the same value.
        DeviceSettingPresenter.setSn(presenter, s);
        presenter.getView().showDevName(s);
    }

    @Override
    public void onFailed(Throwable throwable) {

        Logger2.logError("ConnectFragment dev 获取失败 %s", throwable.getMessage());
    }
}
