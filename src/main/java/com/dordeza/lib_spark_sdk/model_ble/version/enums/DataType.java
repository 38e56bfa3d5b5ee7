/*
 * Payload kinds, each tagged with a numeric code that Version2AudioHeaderCodec.encode shifts into
 * bits 2 and 3 of the second header byte.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

import android.util.Pair;

public enum DataType {
    //默认类型
    None(-1),

    //仅有音频
    Audio(0),
    //识别完文字
    Text(1),
    //带翻译文字的结果
    JSON(2),

    File(3),
    ;
    public int code;

    /**
     * Codes 0 to 3 map to Audio, Text, JSON and File; any other code, for example -1 or 7, falls
     * back to None.
     */
    public static DataType convert(int code) {
        switch (code) {
            case 0:
                return Audio;
            case 1:
                return Text;
            case 2:
                return JSON;
            case 3:
                return File;
        }
        return None;
    }

    DataType(int code) {
        this.code = code;
    }

    /**
     * Only JSON gets "json", and File and None both give "none", so the result cannot tell those
     * two apart.
     */
    public static String getType(DataType type) {
        if (type == DataType.Audio) {
            return "";
        } else if (type == DataType.Text) {
            return "";
        } else if (type == DataType.JSON) {
            return "json";
        } else {
            return "none";
        }
    }

    /**
     * Gives a start and end byte pair only for Audio and Text; every other type returns null,
     * which callers must check before using the pair.
     */
    public static Pair<byte[], byte[]> getStartEndCmdPrefix(DataType type) {
        switch (type){
            case Audio:
                return Pair.create(
                        new byte[] {},
                        new byte[] {}
                );
            case Text:
                return Pair.create(
                        new byte[] {},
                        new byte[] {}
                );
        }
        return null;
    }
}
