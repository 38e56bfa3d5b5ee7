/*
 * Turns an upgrade-check HTTP result into exactly one view call. A server error code or a network
 * failure shows the check error. Otherwise the view gets either the up-to-date screen or the
 * upgrade prompt, chosen by the latest_version flag.
 */
package app.connect.presenter;

import com.dordeza.model_my_translator.bean.CheckBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;

public class UpgradeCheckCallback implements ResultCallback<CheckBean> {
    public final DeviceSettingPresenter presenter;

    public UpgradeCheckCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(CheckBean checkBean) {
        // Any nonzero ret is treated as failure before getResult is read.
        if (checkBean.getRet() != 0) {
            presenter.getView().showCheckError();
            return;
        }
        // An up-to-date device also gets the stored sn as the first argument.
        if (checkBean.getResult().isLatest_version()) {
            presenter.getView().showFirmwareCheck(DeviceSettingPresenter.getSn(presenter), checkBean, DeviceSettingPresenter.getVoiceSize(presenter));
        } else {
            presenter.getView().showUpgradeAvailable(checkBean, DeviceSettingPresenter.getVoiceSize(presenter));
        }
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("固件更新 检查失败 %s", e.getMessage());
        presenter.getView().showCheckError();
    }
}
