package com.dordeza.lib_spark_sdk.model_ble.cmd.helper;

/**
 * 录音数据 回调
 */
public interface OnRecordDataListener {

    /**
     * 可以录音
     */
    void onRecordStart();

    /**
     * 暂停录音
     */
    void onRecordStop();

    /**
     * 录音帧 数据回调
     * @param index 帧序号
     * @param data 帧数据
     * @param isLast 是否是最后一帧
     */
    void onData(int index, byte[] data, boolean isLast);

    /**
     * 数据推送
     */
    void onPush();

    /**
     * channel连接断开
     * 记录录音 未 push 成功
     */
    void onRecordDisConnectBeforeFinish();

}
