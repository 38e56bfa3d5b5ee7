package com.youdao.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Output formats for playing PCM through AudioTrack (streamed, music stream, mono).
 */
public enum AudioPlayerConfig {
    SAMPLE_8K_16BIT(8000),
    SAMPLE_16K_16BIT(16000),
    SAMPLE_22K_16BIT(22050),
    DEFAULT(44100);

    public final int sampleRateInHz;

    AudioPlayerConfig(int sampleRateInHz) {
        this.sampleRateInHz = sampleRateInHz;
    }

    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    public int channelConfig() {
        return AudioFormat.CHANNEL_OUT_MONO;
    }

    public int encodingFormat() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    public int streamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public int mode() {
        return AudioTrack.MODE_STREAM;
    }
}
