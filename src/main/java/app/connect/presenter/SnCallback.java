package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

/**
 * Shows the serial number returned by a device command without storing it on the presenter.
 */
public class SnCallback implements OnCmdListener<String> {
    public final DeviceSettingPresenter presenter;

    public SnCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.getView().showSn(s);
    }

    @Override
    public void onFailed(Throwable throwable) {
        // A failure is only logged, so the previous sn text stays on screen.
        Logger2.logError("ConnectFragment sn 获取失败 %s", throwable.getMessage());
    }


}
