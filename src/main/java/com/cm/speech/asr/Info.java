/*
 * Holds a string key paired with an arbitrary value, together with string constants that serve as
 * keys for wakeup, recognition progress, network and timeout events. The value is an untyped
 * Object, so a reader must know which type goes with each key.
 */
package com.cm.speech.asr;

public class Info {
    /**
     * Wakeup-stage keys; the exact string value, not the constant name, is what gets compared when
     * keys are matched.
     */
    public static final String INFO_WAKEUP_FIRST_LEVEL = "wakeup.result.first.level";  //wakeup first level
    public static final String INFO_WAKEUP_RESULT = "wakeup.result";
    public static final String INFO_WAKEUP_ONESHOT = "wakeup.oneshort";
    public static final String INFO_WAKEUP_ONESHOT_NOT = "wakeup.oneshort.not";
    /**
     * Keys for the stages of one recognition pass, from ready through speech begin, partial
     * results and speech end to finish.
     */
    public static final String INFO_ASR_FINISH = "asr.finish";
    public static final String INFO_ASR_AUDIO = "asr.audio";
    public static final String INFO_ASR_VOLUME = "asr.volume";
    public static final String INFO_ASR_READY = "asr.ready";
    public static final String INFO_ASR_SPEECH_BEGIN = "asr.speech.begin";
    public static final String INFO_ASR_SPEECH_DATA = "asr.speech.data";
    public static final String INFO_ASR_RESULT_PARTIAL = "asr.result.partial";
    public static final String INFO_ASR_SPEECH_END = "asr.speech.end";
    public static final String INFO_EXIT = "exit";
    public static final String INFO_ENTER = "enter";
    public static final String INFO_NETWORK_DISCONNECT = "network.disconnect";
    public static final String INFO_WAKEUP_AUDIO = "wakeup.audio";

    /**
     * Keys for the ways a pass can end on silence or on a timeout.
     */
    public static final String INFO_SILENCE_END = "silence.end";
    public static final String INFO_SPEECH_TIMEOUT = "speech.timeout";
    public static final String INFO_RESULT_FINAL_TIMEOUT= "result.final.timeout";
    public static final String INFO_RESULT_LONG_OTHER = "result.long.other";
    public static final String INFO_RESULT_SHORT_TIMEOUT= "result.short.timeout";

    /**
     * The fields are public, so the getters below are not the only way they are read or changed.
     */
    public String key;
    public Object value;

    public Info(String key, Object value){
        this.key = key;
        this.value = value;
    }

    public String getKey(){
        return key;
    }

    public Object getValue(){
        return value;
    }
}
