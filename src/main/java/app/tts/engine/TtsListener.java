/*
 * Receives synthesized audio as chunks or as ready audio, plus progress counts and typed errors;
 * OvsSynthesisTask calls the chunk, ready and error methods.
 */
package app.tts.engine;

import com.dordeza.lib_base_command.enums.TtsType;

public interface TtsListener {

    void onAudioReady(byte[] bytes, int chars,TtsType ttsType);

    void onAudioChunk(byte[] bytes, int chars,TtsType ttsType);

    void onProgress(Long total, Long remain, Long entire, int chars);

    void onError2(TtsType ttsType,Throwable throwable);
}
