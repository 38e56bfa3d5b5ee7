package com.cm.speech.sdk.listener;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;
import com.cm.speech.sdk.NaturalLanguageUnderstandingNlu;

/**
 * 语音回调接口
 */
public interface SpeechResultListener {
    //语音网络超时
    int NETWORK_LONG_TIMEOUT_ERROR = 100;
    //语音侦听其他错误
    int SPEECH_OTHER_ERROR = 110;
    //语音服务端返回错误
    int SERVER_ERROR = 140;
    //未知错误
    int UNKONW_ERROR = 150;
    //网络断开
    int NETWORK_DISCONNECT_ERROR = 160;
    //没有有效声音
    int NO_SPEECH_ERROR = 170;
    /**
     * These two codes are declared last but fall numerically between 110 and 140. All codes in
     * this interface are distinct, and new ones must not reuse a value.
     */
    int INTENT_INCOMPLETE_FM_ERROR = 120;
    int INTENT_INCOMPLETE_MUSIC_ERROR = 130;


    /**
     * @param errorCode 错误码，参考本接口内的常量
     * @param errorMsg  错误信息
     * @param sid   本次对话的sid
     */
    void onSpeechError(int errorCode, String errorMsg, String sid);

    /**
     * 启动语音事件
     *
     * @param status     状态码
     * @param sid        当前语音事件标示
     * @param sampleRate 采样率
     */
    void onStartSpeech(int status, String sid, int sampleRate);


    /**
     * 语音转写事件最终结果
     *
     * @param understandingResult 语音结果
     */
    void onSpeechResult(NaturalLanguageUnderstanding understandingResult);


    /**
     * 识别中事件
     *
     * @param understandingResult 识别中的结果
     */
    void onSpeechRuningResult(NaturalLanguageUnderstanding understandingResult);

    /**
     * NLU 结果事件
     *
     * @param NluResult Nlu回调
     */
    void onSpeechResultNlu(NaturalLanguageUnderstandingNlu NluResult);


    /**
     * asr 连接完成
     */
    void onAsrReady();

    /**
     * 语音结束事件
     *
     * @param status   状态码
     */
    void onEndSpeech(int status, int duration);

    /**
     * TTS 返回结果
     */
    void onTTSResult(byte[] ttsdata);

}
