/*
 * Holds Long timestamps for the stages of one speech-to-text round, each starting at 0 until it is
 * recorded.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 语音转文字时间数据
 */
@Getter
@Setter
@ToString
public class RecordTime {
    public Long first_package = 0L;
    public Long button_release = 0L;
    public Long last_package = 0L;
    public Long asr_completed = 0L;
    public Long mt_completed = 0L;
    public Long tts_completed = 0L;
    public Long tts_getpcm = 0L;
    public Long tts_getg722 = 0L;

    /**
     * Sets every field back to 0 so the same instance can time the next round.
     */
    public void clear() {
        first_package = 0L;
        button_release = 0L;
        last_package = 0L;
        asr_completed = 0L;
        mt_completed = 0L;
        tts_completed = 0L;
        tts_getpcm = 0L;
        tts_getg722 = 0L;
    }
}
