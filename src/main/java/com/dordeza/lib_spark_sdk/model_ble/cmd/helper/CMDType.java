/*
 * Command types, each pairing the numeric code sent to or received from the device with a readable
 * description.
 */
package com.dordeza.lib_spark_sdk.model_ble.cmd.helper;

/**
 * cmd 类型
 */
public enum CMDType {

      /**
       * Codes do not follow declaration order; for example, CMDBYOUT (0X12) is declared after
       * SET_LANGUAGE (0X1F). Compare commands by type, not by ordinal(), and keep a new constant's
       * code distinct from the codes of the constants it must be told apart from.
       */
      SN(0X01,"通知设备反馈SN号"),
    FIRM(0X02,"通知设备反馈软件版本号"),
    RES(0X03,"通知设备反馈资源文件版本号"),
    VolumeSize(0X03,"处理音量大小"),
    SleepTime(0X04, "休眠时间"),
    Lite(0X05, "设备呼吸灯"),
    UpdateDevName(0x06, "修改设备名称"),
    Charging(0X07, "充电状态"),
    KEEP_Work(0X08,"休眠唤醒"),
    DEV_INFO(0X09,"设备信息"),
    Power(0X0A,"电量"),
    BIND_CODE(0X0B,"绑定码"),
    FROM_SYSTEM(0X0C,"数据来自android系统"),
    SpeedMode(0X0D,"速度配置"),
    StartTransformAudio(0X0E,"确认开始接收"),
    ACK(0X0F,"ack"),
    Play(0X10,"播放"),
    RECORD_IN(0X11,"进入录音"),
    RECORD_OUT(0X14,"退出录音"),
    RECORD_START(0X15,"start录音"),
    RECORD_END(0X16,"end录音"),
    RECORD_REFUSED(0X17,"拒绝录音"),
    RECORD_START_PUSH(0X18,"开始录音通过设备"),
    DEV_NAME(0X19,"设备名称"),
    FILE_MD5(0X1A,"语言配置MD5"),
    NOTIFY_Success(0X1B,"同步状态 成功"),
    NOTIFY_START(0X1C,"同步状态 开始"),
    NOTIFY_FILE(0X1D,"同步状态 文件开始"),
    DATA_LAST_PACK(0X1E,"数据状态 last package"),
    SET_LANGUAGE(0X1F,"设置 语种"),
    CMDBYOUT(0X12,"外部调用"),
    STOP_COME_DATA(0X13,"打断数据过来"),
    Study_In(0X28,"进去学习模式"),
    Study_OUT(0X29,"退出学习模式"),
    Study_PAUSE(0X2A,"学习模式暂停/开始"),
    Study_START(0X2B,"学习模式开始录音"),
    Study_STOP(0X2C,"学习模式停止录音"),

    Record_UI(0X2E, "录音UI");

    /**
     * 类型的 描述信息
     */
    public String info;
    /**
     * command 类型
     */
    public int  type;


    /**
     * Both fields are public and non-final, so any assignment through a constant changes it for
     * every user of that enum value.
     */
    CMDType(int type,String info) {
        this.info = info;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }
}
