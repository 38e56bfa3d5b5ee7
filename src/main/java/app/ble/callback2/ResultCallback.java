/*
 * Callback contract reporting success, failure with its Throwable, or received bytes.
 */
package app.ble.callback2;

public interface ResultCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onData(byte[] bytes);
}
