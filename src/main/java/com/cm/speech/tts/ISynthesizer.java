package com.cm.speech.tts;

/**
 * A text-to-speech player: speaks a text and reports to a SynthesizerListener.
 */
public interface ISynthesizer {

    boolean startSpeaking(String text, SynthesizerListener listener);

    int getSpeakingState();

    void stopSpeaking();

    void mute();

    void unmute();

    void release();
}
