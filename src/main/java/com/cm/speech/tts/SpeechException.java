/*
 * Unchecked exception carrying an integer error code, which toString prints before the usual text.
 */
package com.cm.speech.tts;

public class SpeechException extends RuntimeException {

	public int mErrorCode;

	public SpeechException(int code, String message) {
		super(message);
		mErrorCode = code;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public String toString() {
		return "errorCode: " + mErrorCode + "\n" + super.toString();
	}
}
