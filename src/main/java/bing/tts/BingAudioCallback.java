/*
 * Handles the result of one audio synthesis request. Empty audio is reported to the engine's
 * listener as an error. Otherwise the time elapsed since the request started is reported as
 * progress, and the bytes go to TTSBingImpl.convertAudio under a new temporary .mp3 path. Numeric
 * error codes from the audio service are wrapped in a Throwable and sent to the listener. Every
 * listener call is skipped when no listener is set.
 */
package bing.tts;

import com.TTSBingImpl;
import com.dordeza.lib_base_command.enums.TtsType;

import bing.remote.speech.callback.AudioCallback;

public class BingAudioCallback implements AudioCallback {

    public final TTSBingImpl bingImpl;
    public final long startTime;

    public BingAudioCallback(TTSBingImpl bingImpl, long startTime) {
        this.bingImpl = bingImpl;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        if (bytes.length <= 0) {
            if (TTSBingImpl.getListener(bingImpl) != null) {
                TTSBingImpl.getListener(bingImpl).onError2(TtsType.bing, new Throwable("length<0"));
            }
        } else {
            if (TTSBingImpl.getListener(bingImpl) != null) {
                TTSBingImpl.getListener(bingImpl).onProgress(System.currentTimeMillis() - startTime, 0L, 0L, 0);
            }
            // The config's style value is the directory prefix, and the current millisecond time
            // goes into the file name; for example, style "/a" at time 1000 gives
            // "/a/temp.1000.mp3".
            String filePath = TTSBingImpl.getConfig(bingImpl).getStyle() + "/temp." + System.currentTimeMillis() + ".mp3";
            TTSBingImpl.convertAudio(bingImpl, filePath, bytes);
        }
    }

    @Override
    public void onError(int i) {
        if (TTSBingImpl.getListener(bingImpl) != null) {
            TTSBingImpl.getListener(bingImpl).onError2(TtsType.bing, new Throwable("error code is " + i));
        }
    }
}
