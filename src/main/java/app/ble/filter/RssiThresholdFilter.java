package app.ble.filter;

import d.v.a.c.d_2;

public class RssiThresholdFilter implements Filter {
    public int threshold;

    /**
     * @param threshold 蓝牙rssi信号阈值，rssi大于该阈值的通过
     */
    public RssiThresholdFilter(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean matches(d_2 result) {
        int rssi = result.b();
        return rssi > threshold;
    }
}
