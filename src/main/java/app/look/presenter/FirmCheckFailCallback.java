/*
 * Reads the device resource version before a firmware check from the Me screen. Success stores it
 * in AppConfig and continues with model.checkFirmware. Failure closes the loading dialog opened by
 * MePresenter.checkDeviceUpdate and shows the check-error message.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.R;

import app.config.store.AppConfig;

/**
 * 资源版本获取失败回调
 */
public class FirmCheckFailCallback implements OnCmdListener<String> {

    public final MePresenter presenter;

    public FirmCheckFailCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(Throwable e) {
        // Dismissed first, so the dialog does not stay up after a failed read.
        MePresenter.getFragment(presenter).dismissLoadingDialog();
        presenter.getView().showMessage(MePresenter.getFragment(presenter).getStringById(R.string.check_error));
    }

    @Override
    public void onSuccess(String value) {
        // With the resource version read, the check goes on; UpdateCheckCallback ends the loading.
        AppConfig.getInstance().getDevInfo().setResVersion(value);
        presenter.model.checkFirmware(MePresenter.getFragment(presenter),
                AppConfig.getInstance().getDevInfo().getFirmVersion(), value, new UpdateCheckCallback(presenter));
    }
}
