/*
 * Consumer loop that SpeechController.enqueue submits to its single-thread executor. It takes
 * intents from the controller's queue in order and starts the service for each one, then exits
 * after the intent whose index is negative.
 */
package app.asr;

import android.content.Intent;

import com.cm.speech.ashmem.log.CLog;

/**
 * 逐个从队列取出 Intent 并启动服务，直到取到 index 小于 0 的 Intent
 */
public class IntentDispatcher implements Runnable {

	/** SpeechController 引用 */
	public final SpeechController controller;

	public IntentDispatcher(SpeechController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		boolean done = false;

		while (!done) {
			Intent intent = null;

			try {
				intent = (Intent) SpeechController.getIntentQueue(controller).take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (intent != null) {
				// An intent without an index gets 100 here, so it never ends the loop.
				int index = intent.getIntExtra("index", 100);
				if (index < 0) {
					done = true;
				}

				if (SpeechController.getContext(controller) != null) {
					CLog.d("Controller", "isOffline ：" + SpeechController.isOffline(controller)
							+ ";发送index:" + intent.getIntExtra("index", 10000));
					SpeechController.getContext(controller).startService(intent);
				}
			}
		}
	}
}
