/*
 * Decides the outcome of a startScan once its 100 ms timer fires. It clears the helper's timer and
 * stops the scan, then reports several devices, none, or exactly one device. For one device it
 * stores that device's version and MAC in SparkBleManager and preferences, where startConnectScan
 * later reads the MAC, and then calls onPrepareConnect.
 */
package app.ble.scan;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;

import app.ble.manager.SparkBleManager;
import app.ble.log.LogPreferences;
import app.ble.log.SparkLog;
import app.startup.CountdownTimer;

import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.List;

public class VersionCheckTask implements CountdownTimer.TickListener {

    public final BleScanHelper scanHelper;
    public final ScanResult scanResult;

    public VersionCheckTask(BleScanHelper scanHelper, ScanResult scanResult) {
        this.scanHelper = scanHelper;
        this.scanResult = scanResult;
    }

    @Override
    public void onTick(long milliseconds) {
        // Clearing the timer reference lets the next startScan arm a new check.
        scanHelper.setScanTimer(null);
        scanHelper.stopScan();

        List<ScanResult> list = scanHelper.getScannedDevices();
        // 匹配到的设备大于1个
        if (list.size() > 1) {
            if (scanHelper.getListener() != null) {
                // 自定义查找多个设备异常
                scanHelper.getListener().onFindMuchDev();
            }
            return;
        }
        // With no listener set, the scan is stopped but no result is recorded.
        if (scanHelper.getListener() != null) {
            scanHelper.setStopped(true);
            if (scanHelper.getScannedDevices().size() < 1) {
                scanHelper.getListener().onScanError();
            } else {
                ScanResult sr = scanHelper.getScannedDevices().get(0);
                // 设备名的最后一个字节表示版本
                byte[] cbytes = scanResult.getScanRecord().getDeviceName().getBytes();
                BleDeviceVersion deviceVersion = BleDeviceVersion.convert(cbytes[cbytes.length - 1]);
                SparkLog.warn("[BleModelScanHelper] name %s version is %s , mac is %s", sr.getScanRecord().getDeviceName(), deviceVersion.code, sr.getBleDevice().getMacAddress());
                SparkBleManager.getInstance().setDeviceVersion(deviceVersion);
                // Stored under the key "version" as the version's code.
                LogPreferences.getInstance(BleService.appContext).putInt("version", deviceVersion.code);
                SparkBleManager.getInstance().setMac(sr.getBleDevice().getMacAddress());
                scanHelper.stopScan();
                if (scanHelper.getListener() != null) {
                    scanHelper.getListener().onPrepareConnect(sr.getBleDevice().getMacAddress());
                }
            }

        }
    }
}
