/*
 * Handles the national firmware check from MainPresenter.checkFirmwareUpdate and shows a prompt
 * only for a mandatory update.
 */
package app.look.presenter;

import com.dordeza.model_main.bean.CheckBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;

/**
 * 强制更新检查回调
 */
public class MandatoryUpdateCallback implements ResultCallback<CheckBean> {

    public final MainPresenter presenter;

    public MandatoryUpdateCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CheckBean bean) {
        if (bean.getRet() != 0) return;

        boolean latestVersion = bean.getResult().isLatest_version();
        boolean mandatory = bean.getResult().isMandatory();
        // The latest version, a failure or a non-zero ret all end silently; a newer but optional
        // firmware is also not shown here.
        if (latestVersion) {
            // 当前是最新版本
            return;
        } else if (mandatory) { // 强制更新
            Logger2.logError("主界面 需要显示强制更新固件");
            presenter.getView().onCheckResult(bean);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // 失败时不处理
    }
}
