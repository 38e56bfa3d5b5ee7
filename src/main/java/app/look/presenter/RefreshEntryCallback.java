/*
 * After a reconnect, stores the freshly read firmware version in AppConfig and rebuilds the Me
 * screen menu. A failed read is only logged and leaves the old version and menu in place.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 刷新入口回调
 */
public class RefreshEntryCallback implements OnCmdListener<String> {

    public final MePresenter presenter;

    public RefreshEntryCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        Logger2.logError("重新刷新入口 success" + s);
        AppConfig.getInstance().getDevInfo().setFirmVersion(s);
        presenter.showMenu(MePresenter.getFragment(presenter));
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logError("重新刷新入口 failed " + throwable.getMessage());
    }
}
