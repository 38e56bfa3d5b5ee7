/*
 * Lists states of a speech pipeline, each pairing a numeric status from 1 to 6 with a Chinese
 * description.
 */
package com.dordeza.model_base.enums;

public enum AsrEnum {

    /**
     * 没有状态
     */
    None(1, "无状态"),

    /**
     * 聆听中
     */
    ListenerIng(2, "聆听中"),

    AsrIng(3, "asr识别中"),

    TTsIng(4, "tts中"),

    SendDataIng(5, "喂数据给sdk"),

    sendDataToDev(6, "发送数据给设备");

    public String info;
    public int status;

    private AsrEnum(int status, String info) {
        this.info = info;
        this.status = status;
    }


}
