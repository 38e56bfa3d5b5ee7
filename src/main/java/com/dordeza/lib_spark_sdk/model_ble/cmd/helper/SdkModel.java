package com.dordeza.lib_spark_sdk.model_ble.cmd.helper;

/**
 * sdk 版本 control
 */
public enum SdkModel {
    //录音
    RECORD,
    //同传
    TRANSLATOR,
    //学习
    STUDY
}
