/*
 * Declares one no-argument callback, onDone, returning nothing.
 */
package app.ble.cmd.holder;

public interface StatusCallback {

    void onDone();
}
