/*
 * Declares a single no-argument initialization hook with no result.
 */
package app.ble.callback2;

public interface InitHelper {
    void init();
}
