/*
 * Supported device versions and the codes that identify them. Version1 accepts two codes, its own
 * 0x04 and 0x06, while Version2 accepts 0x05. The list converters expand the chosen versions into
 * the codes to accept, and the int converter maps a code back to a version.
 */
package com.dordeza.lib_spark_sdk.model_ble.scan.config;

import java.util.LinkedList;
import java.util.List;

/**
 * 设置 支持设备类型 1 - 普通项目， 2 - bsl项目
 */
public enum BleDeviceVersion {

    /*
    * 普通项目
    * bsl项目
    * */
    Version1(0x04),Version2(0x05);

    public int code;

    private BleDeviceVersion( int code) {
        this.code = code;
    }

    /**
     * Appends each version's code, adding 0x06 after Version1. For example, (Version1, Version2)
     * gives [4, 6, 5]. Duplicates are not removed, so (Version1, Version1) gives [4, 6, 4, 6], and
     * an empty argument gives an empty list.
     */
    public static List<Integer> convert(BleDeviceVersion... bleDeviceVersions) {
        final LinkedList<Integer> list = new LinkedList<>();
        for(final BleDeviceVersion version : bleDeviceVersions) {
            list.add(version.code);
            if(version == BleDeviceVersion.Version1) {
                list.add(0x06);
            }
        }
        return list;
    }

    /**
     * Same expansion as the varargs form; a null list throws when the loop starts.
     */
    public static List<Integer> convert(List<BleDeviceVersion> bleDeviceVersions) {
        final LinkedList<Integer> list = new LinkedList<>();
        for(final BleDeviceVersion version : bleDeviceVersions) {
            list.add(version.code);
            if(version == BleDeviceVersion.Version1) {
                list.add(0x06);
            }
        }
        return list;
    }


    /**
     * Both Version1 codes map back to Version1, and any unknown code also falls back to Version1.
     */
    public static BleDeviceVersion convert(final int code) {
        switch (code) {
            case 0x04:
            case 0x06:  return Version1;
            case 0x05: return Version2;

            default: return Version1;
        }
    }
}
