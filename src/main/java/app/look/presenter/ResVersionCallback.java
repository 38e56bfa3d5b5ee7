/*
 * Second step of MainPresenter.checkDeviceVersion: stores the resource version on the presenter
 * and in AppConfig, then runs the firmware update check with the presenter's activity. The owner
 * callback is held only to reach its presenter.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 资源版本回调
 */
public class ResVersionCallback implements OnCmdListener<String> {

    public final FirmVersionCallback owner;

    public ResVersionCallback(FirmVersionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        MainPresenter.setResVersion(owner.presenter, s);
        AppConfig.getInstance().getDevInfo().setResVersion(MainPresenter.getResVersion(owner.presenter));
        owner.presenter.checkFirmwareUpdate(MainPresenter.getActivity(owner.presenter));
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logError("ConnectFragment res 获取失败 %s", throwable.getMessage());
    }
}
