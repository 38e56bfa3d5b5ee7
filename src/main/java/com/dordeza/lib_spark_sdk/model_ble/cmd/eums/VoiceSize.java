/*
 * Five volume levels, each holding the device code 0 to 4 in size. getVoice maps a code back to
 * its level, and any code outside 0 to 4 gives level_1.
 */
package com.dordeza.lib_spark_sdk.model_ble.cmd.eums;

/**
 * 设备 音量大小
 */
public enum  VoiceSize {

    /*0	Level	1 音量
    1	Level	2 音量
    2	Level	3 音量
    3	Level	4 音量
    4	Level	5 音量*/
    level_1(0),level_2(1),level_3(2),level_4(3),level_5(4);

    /**
     * Public and non-final, so callers can overwrite the code carried by a shared constant.
     */
    public int size;

    VoiceSize(int size) {
        this.size = size;
    }

    public static VoiceSize getVoice(int value) {
        if (value == 0 ) return level_1;
        if (value == 1) return level_2;
        if (value == 2) return level_3;
        if (value == 3) return level_4;
        if (value == 4) return level_5;
        return level_1;
    }

    public int getSize() {
        return size;
    }
}
