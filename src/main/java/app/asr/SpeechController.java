/*
 * Acts as the WSService callback for one session and as the ordered channel for intents into the
 * service. onComplete parses service results into a bundle and forwards it to the EventSink as
 * 10014 for a final result, 10015 for a running result and 10002 for errors. Failures are reported
 * from the cached pool through FailureNotifier. enqueue fills intentQueue, and an index-0 intent
 * clears the queue and submits an IntentDispatcher to the single-thread executor.
 */
package app.asr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.http.HttpResult;
import com.cm.speech.http.Result;
import com.cm.speech.localservice.WSService;
import com.cm.speech.localservice.results.ExceptionResult;
import com.cm.speech.localservice.results.ResultBean;
import com.cm.speech.localservice.wss.ServiceCallBack;

import app.speech.EventSink;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 接收服务回调结果，并按顺序向服务派发 Intent
 */
public class SpeechController implements ServiceCallBack {

	/** 上下文 */
	public Context context;
	/** 回调 */
	public EventSink callback;
	/** 离线标志 */
	public boolean offline;
	/** 日志标签 */
	public final String tag = "Controller";
	/** 缓存线程池 */
	public ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	/** 单线程池 */
	public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Filled by enqueue and drained by IntentDispatcher.
	 */
	public BlockingDeque<Intent> intentQueue = new LinkedBlockingDeque<>();

	public SpeechController(Context context, boolean offline, EventSink callback) {
		this.context = context;
		this.callback = callback;
		this.offline  = offline;
		WSService.setCallBack(this);
	}

	@Override
	public void onClosed() {
		CLog.d(this.tag, "onClosed");
	}

	@Override
	public void onComplete(int code, String json) {
		CLog.d(this.tag, "service data is：" + json);
		// Read once: detachCallback may clear the field from another thread meanwhile.
		EventSink sink = callback;

		Result.JsonResult jsonResult = null;
		// Empty or null json is reported as event 10002 with a null bundle.
		if (TextUtils.isEmpty(json)) {
			if (sink != null) {
				sink.onEvent(10002, null);
			}
		} else {
			Bundle bundle = new Bundle();

			try {
				jsonResult = Result.parse(new HttpResult(json, new byte[0]));
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// When parsing fails, the exception itself is turned into a result and sent as
					// an error event. jsonResult stays null, so none of the typed branches below
					// run.
					Result.JsonResult errorResult = Result.parse(e);
					if (sink != null) {
						sink.onEvent(10002, errorResult.toBundle());
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					bundle.putString("asr_error_id", "102");
				}
			}

			if (jsonResult != null) {
				bundle = jsonResult.toBundle();
				try {
					ResultBean resultBean = JSON.parseObject(json, ResultBean.class);
					// When a TTS body is present, it is Base64-decoded into raw bytes stored under
					// "tts_body". If tts_param is missing, the resulting NullPointerException is
					// caught and only logged.
					String ttsBody = resultBean.getTts_param().getTts_body();
					if (!TextUtils.isEmpty(ttsBody)) {
						byte[] decoded = Base64.decode(ttsBody, Base64.DEFAULT);
						bundle.putByteArray("tts_body", decoded);
					}
				} catch (Exception e) {
					Log.d(this.tag, e.getMessage());
				}
			}

			if (jsonResult instanceof Result.FinalResult) {
				// 最终结果
				if (sink != null) {
					sink.onEvent(10014, bundle);
				}
			} else if (jsonResult instanceof Result.RunningResult) {
				// 中间结果
				if (sink != null) {
					sink.onEvent(10015, bundle);
				}
			} else if (jsonResult instanceof Result.ExceptionResult) {
				// 异常结果
				Log.d(this.tag, "ExceptionResult;" + json);
				// The error number and sid are added from a second parse of the raw json.
				ExceptionResult exceptionResult = JSON.parseObject(json, ExceptionResult.class);
				bundle.putInt("asr_error_id", exceptionResult.getAsr_param().getErr_no());
				bundle.putString("asr_sid", exceptionResult.getAsr_param().getSid());

				if (sink != null) {
					sink.onEvent(10002, bundle);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.d(this.tag, "onDestroy");
	}

	@Override
	public void onFailed(String sid) {
		cachedExecutor.execute(new FailureNotifier(this, sid));
	}

	/**
	 * synchronized keeps the clear, the put and the dispatcher start of an index-0 intent together
	 * with respect to other enqueue calls. Because the executor is single-threaded, a new
	 * dispatcher runs only after the previous one has taken its negative index.
	 */
	public synchronized void enqueue(Intent intent) {
		// A missing index defaults to 100, which neither clears the queue nor starts a dispatcher.
		int index = intent.getIntExtra("index", 100);

		try {
			if (index == 0) {
				intentQueue.clear();
			}
			Log.d(this.tag, "sdk 收到的index:" + index);
			intentQueue.put(intent);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (index == 0) {
			singleExecutor.execute(new IntentDispatcher(this));
		}
	}

	/** 静态访问器：获取 intentQueue */
	public static BlockingDeque getIntentQueue(SpeechController controller) {
		return controller.intentQueue;
	}

	/** 静态访问器：获取 context */
	public static Context getContext(SpeechController controller) {
		return controller.context;
	}

	/** 静态访问器：获取 offline */
	public static boolean isOffline(SpeechController controller) {
		return controller.offline;
	}

	/** 静态访问器：获取 callback */
	public static EventSink getCallback(SpeechController controller) {
		return controller.callback;
	}

	/**
	 * After this call, results and failures are dropped instead of delivered.
	 */
	public void detachCallback() {
		callback = null;
	}
}
