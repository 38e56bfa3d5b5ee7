/*
 * Links each notification callback kind to the characteristic UUID taken from BleUuids.
 * Version2NotificationHelper subscribes with getUuid and decides its error handling by comparing
 * against CMD and Data.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

import app.ble.unit.BleUuids;

import java.util.UUID;

public enum BleCBType {

    Data(0,"", BleUuids.dataUuid),
    CMD(1,"", BleUuids.notifyUuid),
    Power(2,"", BleUuids.batteryLevelUuid),;

    public String info;
    public int type;
    public UUID uuid;

    BleCBType(int type, String info, UUID uuid) {
        this.info = info;
        this.type = type;
        this.uuid = uuid;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public UUID getUuid() {
        return uuid;
    }
}
