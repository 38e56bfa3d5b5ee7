/*
 * Sleep-time choices, each holding its length in seconds, for example FIVE is 5*60 = 300.
 */
package com.dordeza.lib_spark_sdk.model_ble.cmd.eums;

/**
 * 设备 休眠时间
 */
public enum SleepTime {

    // 单位：秒
    THREE(3*60),FIVE(5*60),TEN(10*60),FIFTEEN(15*60);

    public int time;

    SleepTime(int time) {
        this.time = time;
    }

    // 根据设备返回的值取休眠时间
    public static SleepTime getTIme(String value) {
        // The device value must match one of these four strings exactly, and any other value falls
        // back to THREE. A null value throws a NullPointerException.
        if (value.equals("b4")) return THREE;
        if (value.equals("2c")) return FIVE;
        if (value.equals("58")) return TEN;
        if (value.equals("84")) return FIFTEEN;

        return THREE;
    }

    public int getTime() {
        return time;
    }
}
