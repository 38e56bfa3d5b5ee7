/*
 * Scans BLE advertisements in two modes through one shared singleton instance. startScan clears
 * earlier results, rebuilds the global FilterChain from a device-name filter plus an RSSI
 * threshold of -70, and keeps each matching device once per MAC address. The first match arms a
 * 100 ms timer that hands the outcome to VersionCheckTask. startConnectScan instead waits, with no
 * filter, for the MAC stored in SparkBleManager and repeats 5-second scan and 5-second pause
 * cycles until it finds that MAC. Both modes share scanSubscription, scanTimer and stopped, and
 * stopScan tears all three down.
 */
package app.ble.scan;

import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.dordeza.lib_spark_sdk.model_ble.scan.OnBlueScanListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import app.ble.manager.SparkBleManager;
import app.ble.connect.BleConnectHelper;
import app.ble.scan.config.BleConfig;
import app.ble.filter.FilterChain;
import app.ble.filter.NameContainsFilter;
import app.ble.filter.RssiThresholdFilter;
import app.ble.log.SparkLog;
import app.startup.CountdownTimer;

import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备扫描连接助手类
 */
public class BleScanHelper {
    /**
     * Matching devices from the current startScan, at most one per MAC address; cleared at each
     * startScan and read by VersionCheckTask to decide between one device, several devices or
     * none.
     */
    public List<ScanResult> scannedDevices = new CopyOnWriteArrayList<>();
    /**
     * In startScan mode a null value means the 100 ms check is not armed yet; VersionCheckTask
     * sets it back to null. In connect mode it holds the 5-second scan timeout.
     */
    public CountdownTimer scanTimer;
    public CountdownTimer connectTimer;
    public OnBlueScanListener listener;
    public Disposable scanSubscription;
    /**
     * Checked first in onDeviceFound, so results that still arrive after stopScan or after
     * VersionCheckTask has decided are dropped; startScan sets it back to false.
     */
    public boolean stopped = false;
    /**
     * Retry budget for startConnectScan when the app state is not 0, lowered by one per pause; in
     * the code here only setScanCount raises it again.
     */
    public int scanCount = defaultScanCount;
    /**
     * Read once, when INSTANCE is built, so changing it later does not change the singleton's
     * scanCount.
     */
    public static int defaultScanCount = 5;

    /**
     * Must stay below defaultScanCount: static fields initialise in text order, so if INSTANCE
     * were built first, its scanCount would read 0 instead of 5.
     */
    public static BleScanHelper INSTANCE = new BleScanHelper();

    /**
     * 单例
     */
    public static BleScanHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Safe to call when nothing is running. If the subscription is already disposed, the reference
     * is left as it is, but stopped is set to true in every case.
     */
    public void stopScan() {
        SparkLog.error("[BleModelScanHelper] stopScan  disposable： %s", scanSubscription);
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        stopped = true;
    }

    /**
     * 设置连接监听回调
     */
    public void setListener(OnBlueScanListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list itself, the same one as getDevices, so callers see later additions and
     * clears.
     */
    public List<ScanResult> getScannedDevices() {
        return scannedDevices;
    }

    public List<ScanResult> getDevices() {
        return scannedDevices;
    }

    public OnBlueScanListener getListener() {
        return listener;
    }

    public void setScanTimer(CountdownTimer scanTimer) {
        this.scanTimer = scanTimer;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 重复连接的次数
     */
    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    /**
     * 指定版本连接
     */
    public void startScan(BleDeviceVersion version) {
        SparkLog.warn("[BleModelScanHelper] startScan 开始扫描ble");
        // When BLE is not ready, the scan reports onScanError and returns before any state (list,
        // filters, stopped) is touched.
        if (!SparkBleManager.getInstance().isBleReady()) {
            SparkLog.warn("[BleModelScanHelper] startScan ble不可用");
            if (listener != null) {
                // 自定义蓝牙不可用异常
                listener.onScanError();
            }
            return;
        }

        BleConnectHelper.getInstance().getConnecting().set(false);
        BleConnectHelper.getInstance().reset();
        if (scannedDevices != null) {
            scannedDevices.clear();
        }
        // Must be reset before subscribing, or onDeviceFound would drop every result left over
        // from the last stopScan.
        stopped = false;
        BleConfig translator = SparkBleManager.getInstance().getTranslator();
        // FilterChain is a shared singleton, so its filters are cleared first; otherwise filters
        // from earlier scans would pile up with the new ones.
        FilterChain.getInstance().clear();
        // A given version restricts the name filter to that single version; null falls back to
        // every version listed in the BleConfig returned by getTranslator.
        if (version != null) {
            SparkLog.info("[BleModelScanHelper] startScan 只对 %s 进行连接", version.code);
            FilterChain.getInstance()
                    .addFilters(
                            new NameContainsFilter(BleDeviceVersion.convert(new BleDeviceVersion[]{version})),
                            new RssiThresholdFilter(-70)
                    );
        } else {
            FilterChain.getInstance()
                    .addFilters(
                            new NameContainsFilter(BleDeviceVersion.convert(translator.getSupportVersions())),
                            new RssiThresholdFilter(-70)
                    );
        }

        // The scan uses an empty ScanFilter, so every advertisement reaches onDeviceFound and all
        // filtering is done by FilterChain. Results are observed on the Android main thread.
        scanSubscription = SparkBleManager.getInstance().getBleClient().scanBleDevices(new ScanSettings.Builder()
                        .setScanMode(2)
                        .setCallbackType(1)
                        .build(),
                ScanFilter.empty()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceFound, this::onScanFailure);

    }

    /**
     * 扫描失败
     */
    private void onScanFailure(Throwable throwable) {
        // Errors are reported through the same onScanError as "BLE not ready". The subscription
        // and timer are left as they are.
        SparkLog.debug("[BleModelScanHelper] startScan 扫描失败: %s", throwable.getMessage());
        if (listener != null) {
            listener.onScanError();
        }
    }

    /**
     * ADV扫描设备发现
     */
    private void onDeviceFound(ScanResult scanResult) {
        if (stopped) {
            System.out.println("[BleModelScanHelper] startScan stop");
            return;
        }
        // The device is logged before this check, so rejected devices also show up in the log with
        // match false.
        boolean match = FilterChain.getInstance().matches(scanResult);
        SparkLog.warn("[BleModelScanHelper] startScan 扫描到设备 %s, mac %s,  rssi:  %s,  match: %s", scanResult.getScanRecord().getDeviceName(),
                scanResult.getBleDevice().getMacAddress(),
                scanResult.getRssi(), match);
        if (!match) return;
        SparkLog.warn("[BleModelScanHelper] startScan 💕💕💕 扫描到符合条件的设备 %s, mac : %s , rssi:  %s",
                scanResult.getScanRecord().getDeviceName(), scanResult.getBleDevice().getMacAddress(),
                scanResult.getRssi());

        // Compares MAC strings exactly. The first ScanResult seen for a MAC is kept, and later
        // ones for the same MAC (with a newer RSSI) are ignored.
        boolean isNew = true;
        for (ScanResult d : scannedDevices) {
            System.out.println("scan address " + scanResult.getBleDevice().getMacAddress() + " save mac address " + d.getBleDevice().getMacAddress());
            if (scanResult.getBleDevice().getMacAddress().equals(d.getBleDevice().getMacAddress())) {
                isNew = false;
                break;
            }
        }
        if (isNew) {
            // 加入一个新设备
            scannedDevices.add(scanResult);
        }
        // Only the first match arms the check. Devices that match within the next 100 ms are still
        // added above, so two devices found within that time give a list size of 2 and
        // VersionCheckTask reports onFindMuchDev.
        if (scanTimer == null) {
            scanTimer = new CountdownTimer();
            scanTimer.startDelay(100, new VersionCheckTask(this, scanResult));
        }
    }

    /**
     * Also cancels the pending pause timer of startConnectScan, which stopScan alone leaves
     * running; connectTimer itself is not set to null.
     */
    public void cancelAll() {
        SparkLog.warn("清除所有的定时器 && 停止扫描");
        stopScan();
        if (connectTimer != null) {
            connectTimer.cancel();
        }
    }


    /**
     * 扫描连接终端
     */
    public void startConnectScan(String mac) {
        // The mac argument is used only in the error log; matching and every restart use the MAC
        // read from SparkBleManager at that moment.
        SparkLog.warn("[BleModelScanHelper] startScan 开始扫描ble to connect");
        if (!SparkBleManager.getInstance().isBleReady()) {
            SparkLog.warn("[BleModelScanHelper] startScan ble不可用 to connect");
            return;
        }
        BleConnectHelper.getInstance().getConnecting().set(false);
        // Clears any scan and timer still running before a new cycle starts; the connect-mode
        // subscriber does not look at stopped.
        stopScan();
        SparkLog.warn("[定时器] 启动扫描的定时器");
        // If the MAC is not seen within 5 s, the scan stops, waits another 5 s, then restarts. A
        // match cancels this timer through stopScan, so no retry follows.
        scanTimer = new CountdownTimer();
        scanTimer.startDelay(5 * 1000, l -> {
            SparkLog.warn("[定时器] 扫描的定时器超时 停止扫描 休息5S 在进行扫描");
            stopScan();
            // State is read when the timeout fires and captured for the pause callback, so a
            // change during the 5-second pause does not alter the branch taken.
            int state = SparkBleManager.getInstance().getState();
            SparkLog.warn("[当前app 在前台还是后台] %s", state == 1 ? "后台" : "前台");
            connectTimer = new CountdownTimer();
            connectTimer.startDelay(5 * 1000, l2 -> {
                String mac1 = SparkBleManager.getInstance().getMac();
                // State 0 retries without limit. Any other state spends scanCount: starting from
                // 5, the restarts happen at 4, 3, 2 and 1, and the cycle ends at 0, giving five
                // scans in all.
                if (state == 0) {
                    SparkLog.warn("[停止了5S] 前台 继续扫描 mac %s ", mac1);
                    startConnectScan(mac1);
                } else {
                    scanCount--;
                    SparkLog.warn("[停止了5S] 后台 继续扫描 mac %s ，当前扫描的次数 %s", mac1, scanCount);
                    if (scanCount <= 0) {
                        // 停止连接
                        return;
                    }
                    startConnectScan(mac1);
                }
            });
        });
        scanSubscription = SparkBleManager.getInstance().getBleClient().scanBleDevices(new ScanSettings.Builder()
                        .setScanMode(2)
                        .setCallbackType(1)
                        .build(),
                ScanFilter.empty()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        device -> {
                            System.out.println("Log>>>> 没有过滤条件的扫描 " + device.getBleDevice().getMacAddress());
                            // Exact string comparison with the stored MAC. On a match, stopScan
                            // disposes this subscription from inside its own callback before
                            // BleConnectHelper gets the device.
                            if (device.getBleDevice().getMacAddress().equals(SparkBleManager.getInstance().getMac())) {
                                SparkLog.warn("[扫描到指定的设备] mac %S 准备连接", device.getBleDevice().getMacAddress());
                                stopScan();
                                BleConnectHelper.getInstance().setClient(device.getBleDevice());
                                BleConnectHelper.getInstance().startConnect(device.getBleDevice());
                            }
                        }, e -> {
                            SparkLog.warn("[扫描到指定的设备] mac %S 发生异常 %S", mac, e.getMessage());
                            stopScan();
                            // Only a BleScanException with reason 7 schedules a new scan 2 s
                            // later; any other error ends the cycle with no callback to the
                            // listener.
                            if (e instanceof BleScanException) {
                                if (((BleScanException) e).getReason() == 7) {
                                    // 再次触发扫描
                                    String mac1 = SparkBleManager.getInstance().getMac();
                                    SparkLog.warn("[发生异常 继续扫描 ] mac %s 2S以后触发", mac1);
                                    new CountdownTimer().startDelay(2 * 1000, l -> startConnectScan(mac1));
                                }
                            }
                        }
                );
    }
}
