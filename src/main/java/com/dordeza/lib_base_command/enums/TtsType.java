/*
 * Speech playback sources, each paired with an integer code equal to its ordinal (0 to 5) and a
 * label. For every constant except sdk_new, the label is its own name.
 */
package com.dordeza.lib_base_command.enums;

/**
 * @函数功能描述: 语音播报类型
 */

public enum TtsType {

    ovs(0,"ovs"),
    bing(1,"bing"),
    local(2,"local"),
    ovs_sdk(3,"ovs_sdk"),
    offline(4,"offline"),
    sdk_new(5,"sdk asr时候返回");

    public int type;
    public String info;

    TtsType(int type, String info) {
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
