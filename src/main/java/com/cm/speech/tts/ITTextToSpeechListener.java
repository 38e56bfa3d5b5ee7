package com.cm.speech.tts;

import com.aldazo.speechsynthesizer.publicutility.SpeechError;

/**
 * Receives synthesis start, audio chunks and errors from TTSFetcher.
 */
public interface ITTextToSpeechListener {
	/**
	 * 当开始合成时触发
	 */
	void onStartTTS();

	/**
	 * 当收到服务器音频数据时触发
	 * @param data
	 * @param opusType
	 */
	void onReceiveTTSData(byte[] data, int opusType);

	/**
	 * 当发生错误时触发
	 * @param error
	 */
	void onError(SpeechError error, String utteranceID);
}
