/*
 * Accepts a scan result whose advertised device name contains at least one keyword. A result with
 * no name is rejected.
 */
package app.ble.filter;

import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.List;

public class NameContainsFilter implements Filter {
    public List<Integer> keywords;

    public NameContainsFilter(List<Integer> keywords) {
        this.keywords = keywords;
    }

    @Override
    public boolean matches(ScanResult result) {
        String name = result.getScanRecord().getDeviceName();
        if (name == null) {
            return false;
        }
        for (Integer keyword : keywords) {
            // Each Integer is unboxed into String.lastIndexOf(int), so it is matched as a single
            // character code point, not as text.
            if (name.lastIndexOf(keyword) >= 0) {
                return true;
            }
        }
        return false;
    }
}
