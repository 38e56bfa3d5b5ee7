/*
 * Ends a firmware check started from MePresenter.checkDeviceUpdate or FirmCheckFailCallback. Both
 * outcomes close the loading dialog first. A non-zero ret or a failure shows the check-error
 * message; otherwise the view receives the result with the firmware version stored in AppConfig.
 */
package app.look.presenter;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.CheckBean;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;

/**
 * 固件更新检查回调
 */
public class UpdateCheckCallback implements ResultCallback<CheckBean> {

    public final MePresenter presenter;

    public UpdateCheckCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CheckBean checkBean) {
        MePresenter.getFragment(presenter).dismissLoadingDialog();
        if (checkBean.getRet() != 0) {
            presenter.getView().showMessage(MePresenter.getFragment(presenter).getStringById(R.string.check_error));
            return;
        }
        // The firmware version comes from AppConfig, written earlier by FirmVersionCallback or
        // RefreshEntryCallback.
        presenter.getView().showCheckResult(checkBean, AppConfig.getInstance().getDevInfo().getFirmVersion());
    }

    @Override
    public void onFailed(Throwable throwable) {
        MePresenter.getFragment(presenter).dismissLoadingDialog();
        presenter.getView().showMessage(MePresenter.getFragment(presenter).getStringById(R.string.check_error));
    }
}
