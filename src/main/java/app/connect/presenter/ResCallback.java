/*
 * Receives the resource string from a device command, stores it as the presenter's firmware
 * version and displays it as the resource text.
 */
package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class ResCallback implements OnCmdListener<String> {
    public final DeviceSettingPresenter presenter;

    public ResCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        DeviceSettingPresenter.setFirmVersion(presenter, s);
        presenter.getView().showRes(s);
    }

    @Override
    public void onFailed(Throwable throwable) {

        // On failure the stored version is left unchanged, and the failure is only logged.
        Logger2.logError("ConnectFragment res 获取失败 %s", throwable.getMessage());
    }
}
