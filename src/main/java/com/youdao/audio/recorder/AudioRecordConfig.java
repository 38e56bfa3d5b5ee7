/*
 * Fixed microphone capture presets, all mono 16-bit PCM and differing only in sample rate, whose
 * accessors derive bits per sample and channel count from the stored Android constants.
 */
package com.youdao.audio.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder.AudioSource;

/**
 * 音频采集配置项枚举类，目前支持四种配置<br>
 * 单通道、16bit采样精度、采样率44100<br>
 * 单通道、16bit采样精度、采样率8000<br>
 * 单通道、16bit采样精度、采样率16000<br>
 * 单通道、16bit采样精度、采样率22000<br>
 *
 */
public enum AudioRecordConfig {
    /**
     * Each constant passes (source, channel mask, sample rate in Hz, encoding) to the constructor;
     * the fields are public and not final, and each enum constant is one shared instance, so
     * assigning a field changes that preset for every caller.
     */
    DEFAULT(AudioSource.MIC,
            AudioFormat.CHANNEL_IN_MONO,
            44100,
            AudioFormat.ENCODING_PCM_16BIT),
    SAMPLE_8K_16BIT(AudioSource.MIC,
            AudioFormat.CHANNEL_IN_MONO,
            8000,
            AudioFormat.ENCODING_PCM_16BIT),
    SAMPLE_16K_16BIT(AudioSource.MIC,
            AudioFormat.CHANNEL_IN_MONO,
            16000,
            AudioFormat.ENCODING_PCM_16BIT),
    SAMPLE_22K_16BIT(AudioSource.MIC,
            AudioFormat.CHANNEL_IN_MONO,
            22000,
            AudioFormat.ENCODING_PCM_16BIT);

    /**
     * 采集来源：使用设备“MIC”（麦克风）
     */
    public int source;
    /**
     * 音频激活的音频声道的配置：单声道
     */
    public int channelConfig;
    /**
     * 采样率
     */
    public int sampleRateInHz;
    /**
     * 音频数据格式
     */
    public int encodingFormat;

    AudioRecordConfig(int source, int channelConfig, int sampleRateInHz, int encodingFormat) {
        this.source = source;
        this.channelConfig = channelConfig;
        this.sampleRateInHz = sampleRateInHz;
        this.encodingFormat = encodingFormat;
    }

    /***
     * 锁存的音频每一数据样本的比特数，只可能是16或8
     */
    public int bitsPerSample() {
        // Any encoding other than 8-bit PCM yields 16, so every preset here returns 16.
        if (encodingFormat() == AudioFormat.ENCODING_PCM_16BIT) {
            return 16;
        } else if (encodingFormat() == AudioFormat.ENCODING_PCM_8BIT) {
            return 8;
        } else {
            return 16;
        }
    }

    /**
     * 音频激活的音频声道的配置
     */
    public int channelConfig() {
        return channelConfig;
    }

    /**
     * 锁存的音频声道的数目，单声道为1,立体声(左右)为2
     */
    public int channelCount() {
        // Mono maps to 1 and stereo to 2; any other channel mask is counted as 1, so every preset
        // here returns 1.
        return channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 :
                channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * 音频数据格式
     */
    public int encodingFormat() {
        return encodingFormat;
    }

    /**
     * 锁存的数据每秒的采样率
     */
    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    /***
     * 输入来源：使用设备“MIC”（麦克风）
     */
    public int source() {
        return source;
    }
}
