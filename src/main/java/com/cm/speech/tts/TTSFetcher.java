/*
 * Wraps one process-wide speech synthesizer and relays its results to a single
 * ITTextToSpeechListener. getInstance builds it once; the constructor stores the app context,
 * initializes the SDK, creates the synthesizer with this object as its callback and sets fixed and
 * server-side parameters. fetchTTS reports onStartTTS and starts synthesis; audio chunks arrive in
 * onNewDataArrive and errors in onError, and both are forwarded to the listener, which must be set
 * with setListener to receive anything.
 */
package com.cm.speech.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.ashmem.log.RuntimeUtil;
import com.aldazo.speechsynthesizer.SpeechSynthesizer;
import com.aldazo.speechsynthesizer.SpeechSynthesizerListener;
import com.aldazo.speechsynthesizer.publicutility.SpeechError;
import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;

import app.speech.sdk.SdkBootstrap;
import app.asr.AsrWrapper;

public class TTSFetcher implements SpeechSynthesizerListener {
	public static volatile TTSFetcher INSTANCE = null;
	public static final String TAG = "TTSFetcher";

	public ITTextToSpeechListener mTTSListener;

	public static SpeechSynthesizer synthesizer;

	/**
	 * Double-checked locking on the volatile field: only the first caller's context is used, and
	 * later contexts are ignored.
	 */
	public static TTSFetcher getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (TTSFetcher.class) {
				if (INSTANCE == null) {
					INSTANCE = new TTSFetcher(context);
				}
			}
		}
		return INSTANCE;
	}

	public TTSFetcher(Context context) {
		// The app context must be stored first, because the synthesizer is created with
		// RuntimeUtil.getAppContext().
		RuntimeUtil.setAppContext(context);
		SdkBootstrap.init(context);
		synthesizer = SpeechSynthesizer.newInstance(0,
				RuntimeUtil.getAppContext(), "holder", this);
		synthesizer.setParam("pdt", "1");
		synthesizer.setParam("spd", "5");
		synthesizer.setParam("pit", "50.0");
		// set connect timeout for socket
		synthesizer
				.setParam("com.aldazo.tts.connection.timeout", "5000");
		// Runs after SdkBootstrap.init and reads server, audio type and rate from
		// SdkBootstrap.TtsServerConfig.
		setServerParams(synthesizer);
		SpeechLogger.setLogLevel(Log.DEBUG);
	}

	private synchronized void setServerParams(SpeechSynthesizer synthesizer) {
		String ip = SdkBootstrap.TtsServerConfig.getServer();
		synthesizer.setParam("server", ip);
		synthesizer.setParam("per", "0");
		Log.d(TAG, "audio type:" + SdkBootstrap.TtsServerConfig.getAudioType());
		String encoderType = SdkBootstrap.TtsServerConfig.getAudioType();
		String audioRate = SdkBootstrap.TtsServerConfig.getAudioRate();
		synthesizer.setParam("aue",
				encoderType);
		// 设置音频采样率
		synthesizer.setParam("rate",
				audioRate);
		Log.d(TAG, "tts_server: " + ip + ",encoder type=" + encoderType
				+ ",audioRate=" + audioRate);
	}

	public void fetchTTS(final String text) {
		// Null or empty text returns without any listener callback.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (mTTSListener != null) {
			// onStartTTS fires before synthesis, so it also comes before a failure reported below.
			mTTSListener.onStartTTS();
		}
		try {
			synthesizer.synthesize(text);
		} catch (Exception e) {
			CLog.d(TAG, "tts synthesizer error:" + e.getMessage());
			if (mTTSListener != null) {
				final String utteranceID = AsrWrapper.getInstance().getTtsInfo(true);
				mTTSListener.onError(new SpeechError(1011,
						"pcm player error"), utteranceID);
			}
		}
	}

	@Override
	public void onStartWorking() {

	}

	@Override
	public void onSpeechStart() {

	}

	@Override
	public void onSpeechProgressChanged(int progressInMillis) {

	}

	@Override
	public void onSpeechPause() {

	}

	@Override
	public void onSpeechResume() {

	}

	@Override
	public void onSpeechFinish() {

	}

	@Override
	public void onNewDataArrive(byte[] audioData, int index) {
		if (audioData == null) {
			CLog.d(TAG, "audioData==null");
			return;
		}

		int len = audioData.length;
		CLog.d(TAG, "received opus data index：" + index + " length："
				+ len + ";mTTSListener:" + mTTSListener);

		// Zero-length chunks are dropped. The index is passed on unchanged;
		// PcmDataPlayer.addPcmData treats 1 and -1 as the start of playback and any value of 0 or
		// below as the last chunk.
		if (len > 0 && mTTSListener != null) {

			mTTSListener.onReceiveTTSData(audioData, index);
		}
	}

	@Override
	public void onBufferProgressChanged(int bufferPositionInMills) {

	}

	@Override
	public void onSynthesizeFinish() {
	}

	/**
	 * A failed synthesis (server or network) is reported like a failed start, with the TTS
	 * parameters as the second argument, so the listener can fall back to another engine.
	 */
	@Override
	public void onError(SpeechError error) {
		if (mTTSListener != null) {
			mTTSListener.onError(error, AsrWrapper.getInstance().getTtsInfo(true));
		}
	}

	@Override
	public void onCancel() {
		synthesizer.cancel();
	}

	public void setListener(ITTextToSpeechListener listener) {
		mTTSListener = listener;
	}

	public void setPlayUrl(String url) {
		// The URL is stored in the shared config first, then applied to the synthesizer if one
		// exists.
		SdkBootstrap.TtsServerConfig.setServer(url);
		if(synthesizer != null){
			synthesizer.setParam("server", url);
		}
	}

	public void setVolum(String value) {
		if(synthesizer != null){
			// The value is passed as given, without range checks.
			synthesizer.setParam("vol", value);
		}
	}

}
