/*
 * Decides whether to prompt for an app update from the server's release string. A newer release
 * goes to the view as forced when the server marks it mandatory. Otherwise it goes as optional,
 * unless the "app_update_" flag for the installed version is already stored; cancelNationalUpdate
 * sets that flag.
 */
package app.look.presenter;

import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_main.activity.MainAct;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 应用版本检查回调
 */
public class AppVersionCallback implements ResultCallback<GetAppVersionBean> {

    public final MainPresenter presenter;
    public final MainAct activity;

    public AppVersionCallback(MainPresenter presenter, MainAct activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetAppVersionBean bean) {
        // Both versions are compared part by part as integers, e.g. 1.3.0 is higher than 1.2.10.
        // Any character other than digits and dots makes Integer.parseInt below throw
        // NumberFormatException.
        String newVersion = bean.getResult().getRelease().replace(".", "");
        // The dot-stripped strings are only logged; the comparison below uses the original dotted
        // versions.
        String oldVersion = AppConfig.getInstance().getBuildInfo().getVersionName().replace(".", "");
        Logger2.logError("【APP版本更新】当前版本 " + oldVersion + " newVersion " + newVersion);

        if (compareVersions(bean.getResult().getRelease(), AppConfig.getInstance().getBuildInfo().getVersionName()) > 0) {
            if (bean.getResult().isMustUpgrade()) {
                Logger2.logError("【APP版本更新】 国际版 强制更新");
                presenter.getView().onAppVersionResult(bean, true);
            } else {
                Logger2.logError("【APP版本更新】 国际版 非强制更新");
                // A stored true for this installed version means the optional prompt was already
                // dismissed, so it is not shown again.
                if (activity.getValueOrDefault("app_update_" + AppConfig.getInstance().getBuildInfo().getVersionName(), false)) {
                    Logger2.logError("主界面  国际版  需要显示更新App 非强制强制 此版本已经显示过了");
                    return;
                }
                presenter.getView().onAppVersionResult(bean, false);
            }
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // 失败时不处理
    }

    /**
     * Returns negative, zero or positive like Integer.compare. A missing part counts as 0, so
     * "1.2" equals "1.2.0" and "1.2.1" is higher than "1.2".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
