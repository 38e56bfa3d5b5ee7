/*
 * Breathing-light state: an int of 0 maps to close and any other value to open.
 */
package com.dordeza.lib_spark_sdk.model_ble.cmd.eums;

/**
 * 设备 呼吸灯 状态
 */
public enum LiteStatus {

    open,close;


    public static boolean isOpen(LiteStatus value) {
        return value == open;
    }

    public static LiteStatus isOpen(int value) {
        if (value == 0) return close;

        return open;
    }
}
