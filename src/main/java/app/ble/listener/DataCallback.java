/*
 * Handles the data subscription of the BLE link. Incoming bytes are routed by device version, and
 * an error is turned into a connection failure.
 */
package app.ble.listener;

import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;

import app.ble.connect.BleConnectHelper;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.callback2.ResultCallback;
import app.ble.send.BleSessionManager;
import app.ble.transform.BleCmdSender;
import app.codec.hex.HexUtil;

public final class DataCallback implements ResultCallback {

    @Override
    public void onError(Throwable t) {
        SparkLog.debug("[BleService]data发生错误， Message:%s", t.getMessage());
        // The connect helper is reset before ConnectFail is reported to BleService's connect
        // listener, with the error message as the status message.
        BleConnectHelper.getInstance().reset();
        BleService.getConnectListener().onStatusChange(ConnectStatusType.ConnectFail, t.getMessage());
    }

    @Override
    public void onSuccess() {
        SparkLog.info("[BleService] data注册成功");
    }

    @Override
    public void onData(byte[] bytes) {
        SparkLog.info("[BleService] ⬇️  version %s, data:%s", SparkBleManager.getInstance().getDeviceVersion(), HexUtil.encodeHexString(bytes));
        // Version2 payloads go to BleCmdSender and Version1 payloads go to BleSessionManager. For
        // any other version, or a null one, the bytes are only logged.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            BleCmdSender.getInstance().receive(bytes);
        } else if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            BleSessionManager.getInstance().feedData(bytes);
        }
    }
}
