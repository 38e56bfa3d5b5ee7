package com.welnonix.lib_base.blue;

/**
 * Bluetooth states delivered to BlueStatusListener.onStatusChanged, kept with their spellings as
 * declared.
 */
public enum BlueStatus {
    /**
     * 准备关闭
     */
    PreapareClose,
    /**
     * 蓝牙关闭
     */
    Close,
    /**
     * 蓝牙打开
     */
    Open,
    /**
     * 蓝牙连接
     */
    Connect,
    /**
     * 蓝牙断开
     */
    DisConnecet
}
