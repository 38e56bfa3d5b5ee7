/*
 * Receives the answer to the permission request made by BleConnectPresenter and switches that
 * presenter's view between its loading and retry states.
 */
package app.ble.connect3;

import app.callback.ResultCallback;
import app.logging.Logger2;

public class PermissionCallback extends ResultCallback {

    public final BleConnectPresenter presenter;

    public PermissionCallback(BleConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Boolean setting) {
        Logger2.logError("国际版 权限是否拿到 %s", setting);
        // A false result shows loading and a true one shows retry. An error is logged and also
        // shows loading.
        if (!setting) {
            presenter.getView().showLoading();
        } else {
            presenter.getView().showRetry();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Logger2.logError("国际版 获取权限失败 %s", e.getMessage());
        presenter.getView().showLoading();
    }
}
