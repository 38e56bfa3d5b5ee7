/*
 * First step of MainPresenter.checkDeviceVersion: stores the firmware version on the presenter and
 * in AppConfig, then reads the resource version. ResVersionCallback goes on from there to the
 * firmware update check.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 固件版本回调
 */
public class FirmVersionCallback implements OnCmdListener<String> {

    public final MainPresenter presenter;

    public FirmVersionCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        MainPresenter.setFirmVersion(presenter, s);
        AppConfig.getInstance().getDevInfo().setFirmVersion(MainPresenter.getFirmVersion(presenter));
        SparkSDK.getResVersion(new ResVersionCallback(this));
    }

    @Override
    public void onFailed(Throwable throwable) {
        // A failed read ends the chain here, so no firmware check runs.
        Logger2.logError("ConnectFragment dev 获取失败 %s", throwable.getMessage());
    }
}
