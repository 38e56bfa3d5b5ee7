/*
 * Reports a connection status change together with the device MAC address string.
 */
package com.dordeza.lib_spark_sdk.model_ble.connect;

public interface BleConnectCallback {

    void onStatusChange(ConnectStatusType statusType, String mac);
}
