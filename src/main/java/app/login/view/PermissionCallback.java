/*
 * Reports the outcome of the login screen's permission request: a denial or an error makes
 * LoginPresenter's view show its permission-denied state, while a grant is only logged.
 */
package app.login.view;

import app.callback.ResultCallback;
import app.logging.Logger2;

public class PermissionCallback extends ResultCallback {

    public final LoginPresenter presenter;

    public PermissionCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Boolean result) {
        Logger2.logError("权限是否拿到 %s", result);
        if (!result) {
            presenter.getView().showPermissionDenied();
        }
    }

    @Override
    public void onError(Throwable tr) {
        super.onError(tr);
        Logger2.logError("获取权限失败 %s", tr.getMessage());
        presenter.getView().showPermissionDenied();
    }
    
}
