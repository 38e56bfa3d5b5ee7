/*
 * Transfer speed settings, each pairing a speed of 20, 40 or 80 with a device code of 0, 1 or 2.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

public enum SpeedType {

    Speed_20(20,0),
    Speed_40(40, 1),
    Speed_80(80,2),;

    public int speed;
    public int code;

    /**
     * Any code outside 0 to 2 falls back to Speed_40, the same mode Version2InitHelper sets during
     * initialization.
     */
    public static SpeedType convertCode(int code) {
        switch (code) {
            case 0:
                return Speed_20;
            case 1:
                return Speed_40;
            case 2:
                return Speed_80;
        }
        return Speed_40;
    }

    SpeedType(int speed, int code) {
        this.speed = speed;
        this.code = code;
    }
}
