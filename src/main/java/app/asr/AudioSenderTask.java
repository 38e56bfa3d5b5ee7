/*
 * Drains the shared data queue on a background thread. Each DataInfo becomes a GetSrcService
 * intent carrying the current params, its index and its audio bytes, and that intent goes to the
 * wrapper's engine for ordered dispatch. The loop stops once it has forwarded an item with a
 * negative index.
 */
package app.asr;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.GetSrcService;
import com.cm.speech.sdk.beans.DataInfo;

/** 将音频数据逐帧发送到后端的任务 */
public class AudioSenderTask implements Runnable {

	/** AsrWrapper 引用 */
	public final AsrWrapper wrapper;

	public AudioSenderTask(AsrWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		boolean done = false;

		while (!done) {
			DataInfo dataInfo = null;

			try {
				dataInfo = (DataInfo) AsrWrapper.getDataQueue().take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (dataInfo != null) {
				int index = dataInfo.getIndex();
				// A negative index marks the final chunk, and that chunk is still sent below
				// before the loop ends.
				if (index < 0) {
					done = true;
				}

				Intent intent = new Intent(AsrWrapper.getAppContext(wrapper), GetSrcService.class);
				intent.putExtra("params", JSON.toJSONString(AsrWrapper.getParams(wrapper)));
				intent.putExtra("index", index);
				intent.putExtra("data", dataInfo.getDatas());

				AsrWrapper.getEngine(wrapper).enqueue(intent);

				CLog.d("----CmAsrWrapper----", "retryTime sendData" + index);
			}
		}
	}
}
