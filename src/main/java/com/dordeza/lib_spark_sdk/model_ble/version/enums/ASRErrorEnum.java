/*
 * Status and message pairs for speech-recognition, translation, text-to-speech, network and
 * timeout outcomes. SUCCESS has status 0 and every other constant has status 1, so status only
 * separates success from failure, and telling failures apart means comparing the constants
 * themselves.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

public enum ASRErrorEnum {

    SUCCESS(0,""),
    ASR_ERROR(1,""),
    MT_ERROR(1,""),
    TTS_ERROR(1,""),
    NETWORK_ERROR(1,""),
    TIMEOUT(1,""),;

    public int getStatus() {
        return status;
    }

    public int status;
    public String msg;
    ASRErrorEnum(int status, String  msg) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
