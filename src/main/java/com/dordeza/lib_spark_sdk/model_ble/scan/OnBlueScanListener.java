package com.dordeza.lib_spark_sdk.model_ble.scan;

/**
 * 扫描事件回调
 */
public interface OnBlueScanListener {

    /**
     * 即将 连接 设备
     */
    void onPrepareConnect(String macAddress);

    /**
     * 扫描到多个设备
     */
    void onFindMuchDev();

    /**
     * 扫描 错误 代码
     */
    void onScanError();
}
