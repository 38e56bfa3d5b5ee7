/*
 * Supplies the server-side variant of the synthesizer base. The constructor stores the context,
 * init params and listener in inherited fields, and the type query reports SYNTHESIZER_SERVER.
 * Before each synthesis, the data organizer is built once from the shared config and then rebound
 * to the given listener.
 */
package com.aldazo.speechsynthesizer;

import android.content.Context;

import com.aldazo.speechsynthesizer.data.ServerSpeechDataOrganizer;

/**
 * 
 * 服务端语音合成器。
 * 
 */
public class ServerSpeechSynthesizer extends SpeechSynthesizer {

	public ServerSpeechSynthesizer(Context context, String params, SpeechSynthesizerListener speechSynthesizerListener) {
		mContext = context;
		mInitParams = params;
		mSSListener = speechSynthesizerListener;

	}

	@Override
	public int getSynthesizerType() {
		return SYNTHESIZER_SERVER;
	}

	@Override
	public void setAppId(String appId) {
	}

	@Override
	public void setApiKey(String apiKey, String secretKey) {
	}

	@Override
	public void initDataOrganizer(SpeechSynthesizerListener speechSynthesizerListener) {

		// Created only on first use; later calls reuse the same organizer and only swap its
		// listener.
		if (mDataOrganizer == null) {
			mDataOrganizer = new ServerSpeechDataOrganizer(mContext, mSynthesizeConfig);
		}
		mDataOrganizer.setSynthesizerListener(speechSynthesizerListener);
	}
}
