package com.dordeza.lib_spark_sdk.model_ble.connect;

/**
 * Connection states reported through BleConnectCallback. The device's bind-code reply
 * [0x0C, s] is turned into Success (1), Refuse (0) or ConnectFail (any other value) by convert.
 */
public enum ConnectStatusType {
    Closed,
    Closing,
    ConnectFail,
    Connected,
    Connecting,
    Dismiss,
    Refuse,
    Success;

    public static ConnectStatusType convert(byte status) {
        switch (status) {
            case 1:
                return Success;
            case 0:
                return Refuse;
            default:
                return ConnectFail;
        }
    }
}
