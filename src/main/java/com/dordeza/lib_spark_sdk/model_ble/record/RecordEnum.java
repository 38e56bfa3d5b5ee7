/*
 * Recording states, each pairing a status code with a description. Codes run 0x00 to 0x06 in
 * declaration order, so ordinal() currently equals status.
 */
package com.dordeza.lib_spark_sdk.model_ble.record;

public enum RecordEnum {

    RECORD_CANCEL(0x00,"不能录音"),
    RECORD_START(0x01,"录音开始"),
    RECORD_STOP(0x02,"录音停止"),
    RECORD_IN(0x03,"进入录音模式"),
    RECORD_OUT(0x04,"退出录音模式"),
    /**
     * The app answers this device request with 0x05 to start recording or 0x00 to decline.
     */
    RECORD_05(0X05," dev发送0x05命令，设备请求开始录音,APP回应0x05开始录音,如果不录音，则回复0x00"),
    RECORD_ERROR(0X06,"dev发送0x06命令，告知APP蓝牙异常发送数据慢");

    public int status;
    public String msg;


    RecordEnum(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
