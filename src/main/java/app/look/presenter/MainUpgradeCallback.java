/*
 * Handles the national app-version check. An upgrade code of 2 shows a forced prompt. A code of 1
 * shows an optional prompt unless this installed version's "app_update_" flag is stored. Any other
 * code, or a non-zero ret, shows nothing.
 */
package app.look.presenter;

import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.bean.CheckAppBean;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 主界面升级检查回调
 */
public class MainUpgradeCallback implements ResultCallback<CheckAppBean> {

    public final MainPresenter presenter;
    public final MainAct activity;

    public MainUpgradeCallback(MainPresenter presenter, MainAct activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckAppBean bean) {
        if (bean.getRet() != 0) return;

        if (bean.getResult().getUpgrade() == 2) {  // 强制更新
            Logger2.logError("主界面 需要显示更新App 强制");
            presenter.getView().onCheckAppResult(bean, true);
        } else if (bean.getResult().getUpgrade() == 1) { // 非强制更新
            Logger2.logError("主界面 需要显示更新App 非强制强制");
            // The flag is written by MainPresenter.cancelNationalUpdate when the user cancels, so
            // a dismissed optional update is not offered again for this version.
            if (activity.getValueOrDefault("app_update_" + AppConfig.getInstance().getBuildInfo().getVersionName(), false)) {
                Logger2.logError("主界面 需要显示更新App 非强制强制 此版本已经显示过了");
                return;
            }
            presenter.getView().onCheckAppResult(bean, false);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // 失败时不处理
    }
}
