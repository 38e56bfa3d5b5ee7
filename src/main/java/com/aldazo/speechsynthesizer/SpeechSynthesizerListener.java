package com.aldazo.speechsynthesizer;

import com.aldazo.speechsynthesizer.publicutility.SpeechError;

/**
 * Progress and results of a SpeechSynthesizer run.
 */
public interface SpeechSynthesizerListener {
    void onStartWorking();

    void onSpeechStart();

    void onSpeechProgressChanged(int progressInMillis);

    void onSpeechPause();

    void onSpeechResume();

    void onSpeechFinish();

    /** One chunk of synthesized audio, index counting from 1. */
    void onNewDataArrive(byte[] audioData, int index);

    void onBufferProgressChanged(int bufferPositionInMills);

    void onSynthesizeFinish();

    void onError(SpeechError error);

    void onCancel();
}
