package app.ble.connection;

import io.reactivex.disposables.Disposable;

/**
 * Holds the disposable of the current connection so it can be torn down in one call.
 */
public interface ConnectionHolderApi {

    /**
     * 连接
     * @param disposable 具体断开连接
     */
    void connect(Disposable disposable);

    /**
     * 断开连接
     */
    void disconnect();
}
