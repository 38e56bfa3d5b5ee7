/*
 * Study-mode callbacks that deliver indexed ASR chunks with an end flag and version-2 init
 * results.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.impl;

public interface OnBleStudyListener {

    void onASRStudyData(int index, byte[] data, boolean end);

    boolean onVersion2StudyInit(String asrResult, String mtResult, String version2, int isReverse, String translate);
}
