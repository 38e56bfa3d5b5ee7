/*
 * Maps a device charging code to a state: 0 None, 1 Chargin, 2 Full, anything else None.
 */
package com.dordeza.lib_spark_sdk.model_ble.cmd.eums;

/**
 * 充电状态
 */
public enum Charging {

     None,Chargin,Full;

    public static Charging getCharging(int value) {
        if (value == 0)  return None;
        if (value == 1) return Chargin;
        if (value == 2) return Full;
        return None;
    }
}
