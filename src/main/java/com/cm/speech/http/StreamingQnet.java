/*
 * Sends audio request packets over a native qnet connection and passes server responses and errors
 * back through a ResponseCallback. After setResponseCallback, call() starts a PostTask thread that
 * connects, then takes the HttpReqData packets that offerData put in dataCache and sends them one
 * at a time. A packet with idx zero or below is sent with the send-and-close call. The native
 * layer reports data and connection events through the QnetEventCallback methods, which forward
 * them to the callback on a single-thread executor. The native handle is created, used and
 * destroyed only while handlerSync is held; close() stops the thread, destroys the handle, shuts
 * down the executor and empties the queue.
 */
package com.cm.speech.http;

import android.util.Log;

import com.cm.speech.android.CFun;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.asr.Er;
import com.cm.speech.streaming.QnetEventCallback;
import com.cm.speech.streaming.Streaming;

import com.cm.speech.streaming.QnetParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public final class StreamingQnet implements QnetEventCallback {
	public final static String TAG = "StreamingQnet";
	public static final int QNET_CONNECT_TIMEOUT = 15000;
	/**
	 * Set from qnetConnect's result in connect(); send() calls connect() again while it is false.
	 */
	public boolean isConnected;

	/**
	 * Native handle from Streaming.qnetCreate; 0 means there is no live handle, and qnetDestroy
	 * resets it to 0 so a repeated destroy does nothing.
	 */
	public long qnetHandler = 0;

	/**
	 * Unbounded FIFO of packets waiting to be sent, filled by offerData and drained by the
	 * PostTask thread.
	 */
	public BlockingDeque<HttpReqData> dataCache = new LinkedBlockingDeque<HttpReqData>();

	/**
	 * Lock for qnetHandler and for every native call on it, shared by the post thread, the
	 * executor tasks and stop().
	 */
	public final Object handlerSync = new Object();

	/**
	 * Has a single thread, so responses and error reports reach the callback one at a time, in the
	 * order they were posted.
	 */
	public ExecutorService service = Executors.newSingleThreadExecutor();
	public PostTask postTask = null;

	public String sid;

	public interface ResponseCallback {
		void onResponse(HttpResult result);
		void onResponse(Exception ex);
	}

	public ResponseCallback callback;

	/**
	 * Owns the sending thread; isClosed is volatile because stop() sets it from another thread
	 * while run() polls it.
	 */
	private class PostTask implements Runnable {
		public volatile boolean isClosed = false;
		public Thread thread = null;

		public PostTask() {
			thread = new Thread(this);
		}

		public boolean isClosed() {
			return isClosed;
		}

		@Override
		public void run() {
			// A failed connect is reported through the callback and leaves qnetHandler at 0, but
			// the loop still starts, and send() tries to connect again on the first packet.
			connect();
			while (!isClosed) {

				HttpReqData postData = null;
				try {
					postData = dataCache.take();

				} catch (InterruptedException e) {

					// An interrupt leaves postData null, so the loop goes back to check isClosed,
					// which stop() sets before it interrupts the thread.
					CLog.w(TAG, e.toString());
				}

				if (postData != null) {
					try {
						send(postData.idx, postData.blkData,
								postData.blkData.length);

					} catch (IOException e) {

						// The loop keeps running after a failure; later packets find qnetHandler
						// at 0 and, because isConnected is not cleared here, are skipped without
						// an error.
						synchronized (handlerSync) {
							qnetDestroy();
							e.printStackTrace();
							callback.onResponse(e);
						}
					}
				}
			}
			synchronized (handlerSync) {
				qnetDestroy();
			}

		}

		/**
		 * Holds handlerSync for the whole send, so stop() or an event task cannot destroy the
		 * handle during the native call. A closed task drops the packet with only a warning.
		 */
		public void send(int idx, byte[] buffer, int len) throws IOException {
			synchronized (handlerSync) {
				long pkgRespSn = 0;
				if (isClosed) {
					CLog.w(TAG, "qnet sid="+sid+ " already closed ! send " + idx + " fail");
					return;
				}

				if (!isConnected) {
					connect();
				}
				if (qnetHandler != 0) {
					if (idx > 0) {
						pkgRespSn = Streaming.qnetSendData(qnetHandler, buffer,
								len, 0, "");

					} else {
						pkgRespSn = Streaming.qnetSendDataAndClose(qnetHandler,
								buffer, len, 0, "");
					}

					// log前2个包标识请求为开始请求
					if (idx < MAX_PRINT_INDEX) {
						CLog.i(TAG, "send pkg." + sid + " " + idx);
					}

					// The native send returns 0 on failure; the exception goes to run(), which
					// destroys the handle and reports the error.
					if (pkgRespSn == 0) {

						String errorInfo = Er.setErrorInfo(
								2,
								Er.ErDescriptor.ERROR_QNET_CREATE_FAILED
										+ " sid = " + sid);
						CLog.e(TAG, errorInfo);
						throw new IOException(errorInfo);
					}
				}

			}
		}

		public void start() {
			if (thread != null)
				thread.start();
		}

		/**
		 * Sets isClosed before it takes handlerSync, so a send waiting on that lock returns
		 * without sending once it gets the lock.
		 */
		public synchronized void stop() {
			isClosed = true;
			synchronized (handlerSync) {
				qnetDestroy();
			}
			// From here on, service.execute in the event callbacks throws, and those methods catch
			// it, so events that arrive after stop() are not reported.
			service.shutdownNow();
			try {
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Packets still queued are dropped and their count is logged. Without a started task, only the
	 * queue is cleared.
	 */
	public void close() {

		if (postTask != null) {
			postTask.stop();
		}

		Log.i(TAG, "close." + sid + ",dataCache 剩余的数据包数量=" + dataCache.size());
		try {
			dataCache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static int QNET_FIRST_PACKAGE = 1;

	public StreamingQnet(QnetParams params) {
		mParams = params;
		sid = params.getSid();
	}

	/**
	 * Creates the native handle with this object as its event listener, then connects with
	 * QNET_CONNECT_TIMEOUT. Failures are not thrown to the caller: the handle is destroyed and the
	 * exception goes to callback, which is used without a null check, so setResponseCallback must
	 * come before call().
	 */
	private synchronized void connect() {
		try {
			synchronized (handlerSync) {
				String config = getQnetCreateConfig();

				CLog.i(TAG, "qnet create config = " + config);

				qnetHandler = Streaming.qnetCreate(config, this);

				if (qnetHandler == 0) {
					String errorInfo = Er.setErrorInfo(2,
							Er.ErDescriptor.ERROR_QNET_CREATE_FAILED
									+ " sid = " + sid);
					CLog.e(TAG, errorInfo);
					throw new IOException(errorInfo);
				}
				CLog.i(TAG, "QnetConnect");
				isConnected = Streaming
						.qnetConnect(qnetHandler, QNET_CONNECT_TIMEOUT);
				CLog.i(TAG, " connectSuccess = " + isConnected);
				if (!isConnected) {
					String errorInfo = Er.setErrorInfo(2,
							Er.ErDescriptor.ERROR_QNET_CONNECT_FAILED
									+ " sid = " + sid);
					CLog.e(TAG, errorInfo);
					throw new IOException(errorInfo);
				}

			}
		} catch (Exception e) {
			synchronized (handlerSync) {
				qnetDestroy();
				e.printStackTrace();
				callback.onResponse(e);
			}
		}

	}

	/**
	 * Returns params.get(key), or throws an IOException whose message ends with the missing key.
	 */
	private Object getEssentialParam(Map<String, Object> params, String key) throws IOException {
		Object value = params.get(key);
		if (value == null) {
			throw new IOException(Er.setErrorInfo(2,
					Er.ErDescriptor.ERROR_SERVER_ESSENTIAL_PARAM + key));
		}
		return value;
	}

	private void qnetDestroy() {
		try {
			if (qnetHandler != 0) {
				Streaming.qnetDestroy(qnetHandler);
				qnetHandler = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Splits a multipart body into the text part before the first boundary
	// and the audio part between the first and the second boundary.
	private HttpResult resolveResponse(byte[] data, String boundary) throws Exception {
		// Example with boundary B: the separator is --B (3 bytes). For data abc--Bxyz--B, textEnd
		// is 3 so the text is abc, the second search starts at 6 and finds 9, and audio is the 3
		// bytes xyz.
		HttpResult result = new HttpResult();
		byte[] separator = ("--" + boundary).getBytes("utf-8");
		int textEnd = CFun.indexOf(data, separator, 0);
		if (textEnd < 0) {
			result.text = new String(data, "utf-8");
			return result;
		}
		byte[] text = new byte[textEnd];
		System.arraycopy(data, 0, text, 0, text.length);
		result.text = new String(text, "utf-8");
		// Audio is set only when this search returns a position past textEnd.
		int audioEnd = CFun.indexOf(data, separator, separator.length + textEnd);
		if (audioEnd > textEnd) {
			byte[] audio = new byte[audioEnd - (separator.length + textEnd)];
			System.arraycopy(data, textEnd + separator.length, audio, 0, audio.length);
			result.audio = audio;
		}
		return result;
	}


	@Override
	public void onConnectEvent(long err) {

		CLog.i(TAG, "onConnectEvent :"+err);
	}

	@Override
	public void onConnectionClosedEvent(long err) {
		CLog.d(TAG, "OnConnectionClosedEvent: err = " + err);
		try {
			// The handle is destroyed and the error reported on the executor thread, not on the
			// native thread that called this method.
			service.execute(new Runnable() {

				@Override
				public void run() {
					synchronized (handlerSync) {
						qnetDestroy();

						String errorInfo = Er.setErrorInfo(
								2,
								Er.ErDescriptor.ERROR_QNET_CONNECT_NETWORK
										+ " sid = " + sid);
						CLog.e(TAG, errorInfo);
						callback.onResponse(new Exception(errorInfo));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackendErrorEvent(long err) {
		CLog.d(TAG, "OnBackendErrorEvent: err = " + err);
		try {
			// Handled like a closed connection, but with the backend error description.
			service.execute(new Runnable() {

				@Override
				public void run() {
					synchronized (handlerSync) {

						qnetDestroy();

						String errorInfo = Er.setErrorInfo(
								2,
								Er.ErDescriptor.ERROR_QNET_BACKEND + " sid = "
										+ sid);
						CLog.e(TAG, errorInfo);
						callback.onResponse(new Exception(errorInfo));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * The header bytes become the trimmed UTF-8 text; if decoding fails, the text stays empty and
	 * the data is still delivered.
	 */
	@Override
	public synchronized void onDataReceived(byte[] header, byte[] data,
			long respSn) {
		String conf = "";
		if (header != null) {
			try {
				conf = new String(header, "UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				CLog.w(TAG, "parse data error", e);
			}

		}
		try {
			// Data that arrives after stop() is dropped. Before call(), postTask is null and the
			// data is still passed on.
			if (postTask != null && postTask.isClosed()) {
				return;
			}

			final HttpResult result = new HttpResult(conf, data);

			// Passed on through the executor so that responses keep their arrival order; if
			// callback is null, the result is dropped.
			service.execute(new Runnable() {

				@Override
				public void run() {

					if (callback != null)
						callback.onResponse(result);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	public void setResponseCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public QnetParams mParams;

	/**
	 * The deque has no capacity bound, so put never waits for space; if the thread is interrupted,
	 * the packet is not queued.
	 */
	public void offerData(HttpReqData data) {

		try {
			dataCache.put(data);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public static final int MAX_PRINT_INDEX = 2;

	/**
	 * Each call creates and starts a new PostTask thread, and the connect and all sends happen on
	 * it.
	 */
	public void call() {

		postTask = new PostTask();
		postTask.start();
	}

	public static final String PARAM_BASIC = "app, idx, sid, pid, svad, devid, ver, pfm, protocol, request_type, silence_end, ins_mode";
	public static final String PARAM_PKG_FIRST_OPTIONAL = "app_param, ext_sn, ext_sn_delta_ts, ext_sn_seq_num, tts_param,mt";
	public static final String PARAM_KEY_PREFIX = "decoder_server.";

	public String getQnetCreateConfig() {
		return mParams.getCreateConfig();
	}

}
