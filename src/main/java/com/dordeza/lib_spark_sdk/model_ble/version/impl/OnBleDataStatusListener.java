/*
 * Callback contract for a BLE data session, covering send progress, listening, point pushes,
 * translation, saving G722 audio chunks, version-2 init results, ASR chunks and completion time.
 * onBeforeStart and onVersion2Init hand a boolean back to their caller.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.impl;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.RecordTime;

public interface OnBleDataStatusListener {

    void onSendDataIng();

    void onSendDataFinish();

    boolean onBeforeStart(String order);

    void onBleListenIng(Long start, String end);

    void onParsePointPush(BleDeviceVersion device, String seesion);

    void onTranslationIng();

    void onSaveG722Data(int index, byte[] g722Buffer, boolean isEnd, long startTime);

    boolean onVersion2Init(String asrResult, String mtResult, String version2, int isReverse, String translate);

    void onASRData(int index, byte[] data, boolean end);

    void onSetCompleteTime(RecordTime recordTime);
}
