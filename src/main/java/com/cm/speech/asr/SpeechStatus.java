/*
 * Four named speech states, declared in order, whose ordinals run zero to three.
 */
package com.cm.speech.asr;

public enum SpeechStatus {
    DEFAULT,
    READY,
    BEGIN,
    END
}
