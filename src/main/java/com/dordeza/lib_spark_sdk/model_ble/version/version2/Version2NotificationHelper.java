/*
 * Subscribes to BLE characteristic notifications for each callback kind and routes their bytes to
 * a ResultCallback on the Android main thread. Every subscription is stored in one shared
 * ConnectionHolder, and clearPool disconnects it. setBleCB is the entry point, and setupCB builds
 * the reactive chain.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.version2;

import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleCBType;

import app.common.log.DebugLog;
import app.ble.manager.SparkBleManager;
import app.ble.connect.BleConnectHelper;
import app.ble.connection.ConnectionHolder;
import app.ble.connection.ConnectionHolderApi;
import app.ble.callback2.NotificationHelper;
import app.ble.callback2.ResultCallback;
import app.ble.send.BleSessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class Version2NotificationHelper extends NotificationHelper {

    public ConnectionHolderApi disposablePool = new ConnectionHolder();

    /**
     * Inner stream of setupNotification: each notification's bytes (used by NotificationStep).
     */
    public static Observable<byte[]> asSource(Observable<byte[]> source) {
        // Returns its argument unchanged.
        return source;
    }

    @Override
    public void clearPool() {
        if (disposablePool != null) {
            disposablePool.disconnect();
        }
    }

    @Override
    public void setBleCB(BleCBType type, ResultCallback callback) {
        setupCB(type, callback);
    }

    private void setupCB(BleCBType type, ResultCallback callback) {
        // setupNotification emits an inner observable once the notification is ready. doOnNext
        // reports onSuccess at that point, and flatMap then flattens the inner stream into the
        // individual byte arrays.
        Disposable disposable = SparkBleManager.getInstance().getConnection()
                .setupNotification(type.getUuid())
                .doOnNext(resp -> callback.onSuccess())
                .flatMap(observable -> observable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (callback != null) callback.onData(data);
                }, err -> {
                    // Every error stops receiving in BleSessionManager. After that, a CMD failure
                    // with a callback present resets the connect helper and reports ConnectFail to
                    // the service listener, a Data failure goes to callback.onError, and a Power
                    // failure is only logged.
                    String error = String.format("", type.getUuid(), err.getMessage());

                    DebugLog.error("" + error);
                    BleSessionManager.getInstance().stopReceiving();

                    if (type == BleCBType.CMD) {
                        if (callback != null) {
                            BleConnectHelper.getInstance().reset();
                            BleService.getConnectListener().onStatusChange(ConnectStatusType.ConnectFail, error);
                        }
                    } else if (type == BleCBType.Data) {
                        callback.onError(err);
                    }
                });
        // The subscription is kept so that clearPool can dispose it later.
        disposablePool.connect(disposable);
    }
}
