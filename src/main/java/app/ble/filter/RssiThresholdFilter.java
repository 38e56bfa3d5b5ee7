/*
 * Passes only scan results whose RSSI is strictly above the threshold; with threshold -70, an RSSI
 * of -70 fails and -69 passes.
 */
package app.ble.filter;

import com.polidea.rxandroidble2.scan.ScanResult;

public class RssiThresholdFilter implements Filter {
    public int threshold;

    /**
     * @param threshold 蓝牙rssi信号阈值，rssi大于该阈值的通过
     */
    public RssiThresholdFilter(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean matches(ScanResult result) {
        int rssi = result.getRssi();
        return rssi > threshold;
    }
}
