/*
 * Handles the result of the version selection permission request by only logging it: whether
 * permission was granted, or the error message after the base class handles the error.
 */
package app.selectversion.permission;

import com.dordeza.model_connect_ble.activity.SelectVersionAct;

import app.callback.ResultCallback;
import app.logging.Logger2;

public class SelectVersionPermissionCallback extends ResultCallback {

    public final SelectVersionAct activity;

    public SelectVersionPermissionCallback(SelectVersionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean isOk) {
        Logger2.logError("SelectVersionAct 权限是否拿到 %s", isOk);
    }

    @Override
    public void onError(Throwable e) {
        // The base error handling runs before the message is logged.
        super.onError(e);
        Logger2.logError("SelectVersionAct 获取权限失败 %s", e.getMessage());
    }
}
