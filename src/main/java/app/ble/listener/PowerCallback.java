/*
 * Handles the battery-level subscription. The first byte of each payload is stored in
 * SparkBleManager as the power value and passed to the registered power listener. Errors are
 * forwarded to that listener's onFailed.
 */
package app.ble.listener;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.callback2.ResultCallback;

public final class PowerCallback implements ResultCallback {
    @Override
    public void onError(Throwable t) {
        SparkLog.debug("[电池电量]power发生错误， Message:%s", t.getMessage());
        OnCmdListener<Integer> powerListener = SparkBleManager.getInstance().getPowerListener();
        if (null != powerListener) {
            powerListener.onFailed(t);
        }
    }

    @Override
    public void onSuccess() {
        SparkLog.info("[电池电量] power注册成功");
    }

    @Override
    public void onData(byte[] bytes) {
        // Only bytes[0] is read; a Java byte is signed, so the int passed on lies between -128 and
        // 127.
        SparkLog.warn("", (int) bytes[0]);
        SparkBleManager.getInstance().setPower(bytes[0]);
        OnCmdListener<Integer> powerListener = SparkBleManager.getInstance().getPowerListener();
        if (null != powerListener) {
            powerListener.onSuccess((int) bytes[0]);
        }
    }
}
