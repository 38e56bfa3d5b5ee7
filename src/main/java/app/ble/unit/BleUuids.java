/*
 * Holds the BLE GATT UUIDs for the write, notify, status and data characteristics and for the
 * standard battery service and level, plus the default packet size.
 */
package app.ble.unit;

import app.codec.hex.UuidUtil;

import java.util.UUID;

/**
 * 蓝牙通信需要使用的uuid信息
 */
public class BleUuids {

    public static UUID writeUuid = UuidUtil.toUuid("ff01");
    public static UUID notifyUuid = UuidUtil.toUuid("ff02");
    public static UUID statusUuid = UuidUtil.toUuid("ff11");
    public static UUID dataUuid = UuidUtil.toUuid("ff12");
    /**
     * These strings are the ff01, ff11 and ff12 ids placed in the Bluetooth base UUID; keep them
     * in step with the UUID fields above.
     */
    public static String writeUuidString = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static String statusUuidString = "0000ff11-0000-1000-8000-00805f9b34fb";
    public static String dataUuidString = "0000ff12-0000-1000-8000-00805f9b34fb";

    /**
     * 读取设备电量
     */
    public static UUID batteryServiceUuid = UuidUtil.toUuid("180F");
    public static UUID batteryLevelUuid = UuidUtil.toUuid("2A19");

    /**
     * Read by each ReceiveCacheBase constructor, so a change affects only instances built
     * afterwards.
     */
    public static int maxPacketSize = 320;
}
