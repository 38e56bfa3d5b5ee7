package com.dordeza.lib_spark_sdk.model_broad;

/**
 * Phone Bluetooth adapter states delivered by BlueCastReceiver.
 */
public enum BlueCastStatus {
    CLOSING("closing"),
    CLOSE("close"),
    OPENING("opening"),
    OPEN("open");

    public final String info;

    BlueCastStatus(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
