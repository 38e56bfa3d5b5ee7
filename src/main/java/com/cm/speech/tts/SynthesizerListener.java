package com.cm.speech.tts;

/**
 * Events of one utterance spoken by an ISynthesizer.
 */
public interface SynthesizerListener {

    void onStart();

    void onSpeakBegin();

    void onCompleted();

    void onStop();

    void onCancel();

    void onError(SpeechException error);
}
