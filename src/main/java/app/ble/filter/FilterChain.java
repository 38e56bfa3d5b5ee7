/*
 * Combines scan filters into a logical AND on a shared singleton. addFilters appends filters,
 * clear removes all of them, and matches asks each filter in insertion order.
 */
package app.ble.filter;

import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FilterChain {
    public List<Filter> filters = new LinkedList<>();

    public static FilterChain INSTANCE = new FilterChain();
    public static FilterChain getInstance() {
        return INSTANCE;
    }

    public void addFilters(Filter... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    public void clear() {
        this.filters.clear();
    }

    /**
     * Stops at the first filter that rejects. With no filters registered the result is true, so
     * every scan result passes.
     */
    public boolean matches(ScanResult data) {
        boolean flag = true;
        for (Filter filter : filters) {
            flag = filter.matches(data);
            if (!flag) {
                break;
            }
        }
        return flag;
    }
}
