/*
 * Creates an AudioTrack from an AudioPlayerConfig, sized to the platform's minimum buffer for that
 * rate, channel layout and encoding. The started flag allows only one successful start.
 * checkConfig accepts every config.
 */
package app.audio.player;

import android.media.AudioTrack;
import android.util.Log;

import com.youdao.audio.player.AudioPlayerConfig;

public class AudioPlayer {
    public AudioTrack audioTrack;
    /**
     * Volatile so that a start check on another thread sees the latest value. Nothing in this
     * class sets it back to false.
     */
    public volatile boolean started = false;

    public boolean checkConfig(AudioPlayerConfig config) {
        return true;
    }

    public boolean start(AudioPlayerConfig config) {
        if (started) {
            Log.e("AudioPlayer", "Player already started !");
            return false;
        }

        int minBufferSize =  AudioTrack.getMinBufferSize(config.sampleRateInHz(), config.channelConfig(), config.encodingFormat());

        // getMinBufferSize returns ERROR_BAD_VALUE when the rate, channel or encoding combination
        // is not supported.
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.e("AudioPlayer", "Invalid parameter !");
            return false;
        }
        Log.i("AudioPlayer", "getMinBufferSize = " + minBufferSize + " bytes !");

        audioTrack = new AudioTrack(config.streamType(),
                config.sampleRateInHz(),
                config.channelConfig(),
                config.encodingFormat(),
                minBufferSize,
                config.mode());
        // If construction leaves the track uninitialized, it is released and started stays false,
        // so start can be tried again.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            Log.e("AudioPlayer", "AudioTrack initialize fail !");
            audioTrack.release();
            return false;
        }

        started = true;

        Log.i("AudioPlayer", "Start audio player success !");

        return true;
    }
}
