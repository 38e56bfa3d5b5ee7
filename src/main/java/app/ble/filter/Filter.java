package app.ble.filter;

import com.polidea.rxandroidble2.scan.ScanResult;

public interface Filter {
    /**
     * 是否匹配数据
     * @param result 待过滤的数据
     * @return true:匹配，false:不匹配
     */
    boolean matches(ScanResult result);
}
