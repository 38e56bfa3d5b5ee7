/*
 * Device generations, each paired with an integer code and a label; codes run 2, 1, 0, so getType
 * never equals ordinal() except for DomesticVersion1.
 */
package com.dordeza.lib_asr_ovs.language;

public enum DeviceType {

    InterVersion1(2, "国际版一代"),

    DomesticVersion1(1, "国内版一代"),

    DomesticVersion2(0, "国内版二代");

    public int type;
    public String info;

    DeviceType(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }
}
