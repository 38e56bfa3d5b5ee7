/*
 * Use modes with string type codes: LOOK is "1" and TRANSLATOR is "0".
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

public enum DevUseType {

    LOOK("1",""),
    TRANSLATOR("0",""),;

    public String type,info;

    DevUseType(String type, String info) {
        this.info = info;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
}
