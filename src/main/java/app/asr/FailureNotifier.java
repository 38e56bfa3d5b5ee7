/*
 * Runs on the controller's cached pool when the service reports a failure. It builds a bundle
 * holding the sid and error code 1003 and delivers it to the controller's callback as event 10002.
 */
package app.asr;

import android.os.Bundle;
import android.util.Log;

import app.speech.EventSink;

/**
 * 服务失败时以错误码 1003 通知回调
 */
public class FailureNotifier implements Runnable {

	/** SpeechController 引用 */
	public final SpeechController controller;
	/** SID */
	public final String sid;

	public FailureNotifier(SpeechController controller, String sid) {
		this.controller = controller;
		this.sid        = sid;
	}

	@Override
	public void run() {
		Log.d("Controller", "onFailed:" + sid);

		Bundle bundle = new Bundle();
		Log.d("Controller", "Bundle:");

		bundle.putString("asr_sid", sid);
		Log.d("Controller", "asr_sid:");

		bundle.putInt("asr_error_id", 1003);
		Log.d("Controller", "v:");

		// The callback is null after detachCallback, and in that case the event is dropped.
		EventSink callback = SpeechController.getCallback(controller);
		if (callback != null) {
			callback.onEvent(10002, bundle);
		}
	}
}
