/*
 * Listens for a device command reply. On success it logs that the device is about to sleep and
 * calls mainAct.requestSn to wake it. Failures are ignored.
 */
package main.listener;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.activity.MainAct;

import app.logging.Logger2;

public class DeviceSleepListener implements OnCmdListener<Boolean> {

    public final MainAct mainAct;

    public DeviceSleepListener(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void onSuccess(Boolean data) {
        Logger2.logError("设备即将休眠 唤醒它");
        mainAct.requestSn();
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
