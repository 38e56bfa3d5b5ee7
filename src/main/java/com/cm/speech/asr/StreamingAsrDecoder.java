/*
 * Streams audio from an InputStream to a speech server in fixed-size blocks over a paired upload
 * connection (StreamingPost) and download connection (StreamingGet), and hands parsed server
 * responses to addResult. start must run before onExecute, because sendData drops every block
 * while http is null. Each block is numbered, kept in dataCache and sent. The end block carries a
 * negated number and arms a five-second receive timeout. The cache lets either connection replay
 * blocks when it resends. sendData, the resend callbacks and onClose all lock syncObject, so
 * closing cannot run in the middle of a send or a replay.
 */
package com.cm.speech.asr;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.http.HttpReqData;
import com.cm.speech.http.HttpResult;
import com.cm.speech.http.Result;
import com.cm.speech.http.Result.ExceptionResult;
import com.cm.speech.http.Result.FinalResult;
import com.cm.speech.http.Result.JsonResult;
import com.cm.speech.http.StreamingGet;
import com.cm.speech.http.StreamingPost;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StreamingAsrDecoder extends AsrDecoder {
	
	public final String TAG = "StreamingAsrDecoder";
	public StreamingHttp http;
	public int mIdx;
	public final Object syncObject = new Object();

	public String extSn;
	public long extTs;
	public int extNum;
	public LinkedList<HttpReqData> dataCache = new LinkedList<HttpReqData>();

	public StreamingAsrDecoder(Map<String, Object> params, String sid)
			throws Exception {
		super(params, sid);
	}

	public StreamingAsrDecoder(Map<String, Object> params, String sid,
			String extSn, long extTs, int extNum) throws Exception {
		this(params, sid);
		this.extSn = extSn;
		this.extTs = extTs;
		this.extNum = extNum;
	}

	@Override
	public void onClose() throws Exception {
		synchronized (syncObject) {
			if (null != dataCache) {
				dataCache.clear();
				dataCache = null;
			}
			if (null != http) {
				http.close();
				http = null;
			}
		}
	}

	@Override
	public void onExecute(InputStream is) throws Exception {
		try {
			if (null != is) {
				Map<String, Object> params = new HashMap<String, Object>(mParams);
				int sample = (Integer) params.get("audio.sample");
				int time = (Integer) params.get("decoder_server.package_len_mills");
				// Bytes per block, evaluated left to right with integer division. For example,
				// sample 16000 and time 160 give 2*16000=32000, /1000=32, *160=5120, /8=640 bytes.
				int bvLen = 2 * sample / 1000 * time / 8;

				Log.i(TAG, "onExecute,sampleRate=" + sample + ",time=" + time
						+ ",length=" + bvLen);

				byte[] buf = new byte[bvLen];
				boolean isEos = false;
				while (!isClosed()) {
					int index = 0;
					// Fills buf completely before sending. A read that returns 0 sleeps 10 ms and
					// adds nothing to index, so the loop simply retries.
					while (index < buf.length) {
						int len = is.read(buf, index, buf.length - index);
						if (0 == len) {       
							Thread.sleep(10);
						}
						if (-1 == len) {     // 说明录音结束了
							isEos = true;
						} else {
							isEos = false;
						}
						if (isEos)     // 如果录音结束，这里跳出while循环。                            
						{
							break;
						}

						index += len;
					}
					// A short last block is sent with its real length. If the stream ends exactly
					// on a block boundary, an empty non-final block is still sent here.
					if (index > 0 || isEos) { // 这里对收到的0长度包进行处理
						sendData(buf, index, false);
					}
					if (isEos) {
						sendData(new byte[0], 0, true);
						break;
					}
				}
			} else {
				sendData(new byte[0], 0, true);
			}
		} catch (UnknownHostException e) {
			CLog.u("exception", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	@Override
	public void start() {
		Log.d(TAG, "HTTP : 开启了");
		http = new StreamingHttp(mParams, mSid);
		http.call();
	}

	private void sendData(byte[] buf, int len, boolean silence_end) {
		// mIdx is incremented before use, so the first block is 1. The end block gets the next
		// number negated; for example, after five blocks it is -6.
		int idx = ++this.mIdx * (silence_end ? -1 : 1);
		byte[] data = new byte[len];
		// Copies only the filled part of buf into a fresh array, because buf is reused for the
		// next read.
		System.arraycopy(buf, 0, data, 0, len);
		HttpReqData httpReqData = new HttpReqData();
		httpReqData.idx = idx;
		httpReqData.blkData = data;
		// silenceEnd stays 0 even for the end block; the end is signalled only by the negative
		// idx.
		httpReqData.silenceEnd = 0;
		synchronized (syncObject) {
			// Once onClose has nulled these fields, any late blocks are dropped without error.
			if (null == dataCache || null == http) {
				return;
			}
			dataCache.add(httpReqData);
			http.send(httpReqData);
			// After the end block, a timer is started so that a missing final result can be
			// detected.
			if (idx < 0) {
				http.receiveTimeout();
			}
		}
	}

	/**
	 * Marks end of speech with silenceEnd=1 and a positive idx, instead of a negative idx.
	 */
	private void sendSilenceEnd() {
		int idx = ++this.mIdx;
		HttpReqData httpReqData = new HttpReqData();
		httpReqData.idx = idx;
		httpReqData.blkData = new byte[0];
		httpReqData.silenceEnd = 1;
		dataCache.add(httpReqData);
		http.send(httpReqData);
	}

	class StreamingHttp {
		public StreamingPost post;
		public StreamingGet get;
		public volatile boolean getFinal = false;
		public volatile boolean getBegin = false;
		/**
		 * Stores the first semantics, resource or tts result of each type, so that later results
		 * of the same type are not passed on again.
		 */
		public HashMap<String, JsonResult> sourceMap = new HashMap<>();

		public ScheduledExecutorService timeoutService;

		public StreamingHttp(Map<String, Object> params, String sid) {
			get = new StreamingGet(params, sid);
			get.setResponseCallback(new StreamingGet.ResponseCallback() {
				public volatile int idx = 0;
				public volatile boolean first_end = false;

				@Override
				public void onResponse(HttpResult res, boolean isTimeout) {
					try {
						JsonResult result = Result.parse(res);
						if (!getBegin) {
							getBegin = true;
						}
						boolean isEncountedBefore = false;
                        if (!TextUtils.isEmpty(result.getPkgType())) {
                            CLog.i(TAG, "result:" + res.text);
                            if ("semantics".equals(result.getPkgType()) || "resource".equals(result.getPkgType()) || "tts".equals(result.getPkgType())) {
                                Log.d(TAG, "HTTP : " + result.getPkgType() + " = " + result.toBundle());
                                if (sourceMap.containsKey(result.getPkgType())) {
                                    isEncountedBefore = true;
                                }
                            }
                        }
						if (!isEncountedBefore) {
							// A response that arrives through the timeout path is passed on only
							// when errno is 0 and it is not an exception result.
							if (!isTimeout
									|| (isTimeout && 0 == result.getErrno()
											&& !(result instanceof ExceptionResult))) {
								addResult(result);
								sourceMap.put(result.getPkgType(), result);
							}
						}

						// A final result ends the download side.
						if (result instanceof FinalResult) {
							getFinal = true;
							get.close();
						}

						// Remembers the last index the server answered. onResend uses it to skip
						// blocks that were already acknowledged.
						idx = result.getIdx();
						Log.v(TAG, mSid + ".get." + idx);
						// The first negative index means the server has seen the end block, so the
						// download's resend is cancelled once.
						if (idx < 0 && get!= null && !first_end) {
							first_end = true;
							get.cancelResend();
						}

					} catch (Exception e) {
						// A parse failure is reported as an error result only for normal
						// responses; on the timeout path it is ignored.
						if (!isTimeout) {
							try {
								JsonResult result = Result.parse(e);
								addResult(result);
							} catch (Exception e1) {
								CLog.u("exception", e1.getMessage());
							}
						}
					}
				}

				@Override
				public void onResponse(Exception ex) {
					try {
						if (get != null) {
							get.close();
						}
						// Rethrows so that the connection error takes the same parse-and-report
						// path as any other exception.
						throw ex;
					} catch (Exception e) {
						CLog.u("exception", e.getMessage());
						try {
							JsonResult result = Result.parse(e);
							addResult(result);
						} catch (Exception e1) {
							CLog.u("exception", e1.getMessage());
						}
					}
				}

				@Override
				public void onResend() {
					synchronized (syncObject) {
						try {
							if (null != dataCache && dataCache.size() > 0 && post != null) {
								if (dataCache.size() > 0) {
									for (int i = 0; i < dataCache.size(); i++) {
										HttpReqData data = dataCache.get(i);
										// Resends only blocks past the last acknowledged index,
										// using absolute values so that the end block is included.
										// For example, with idx 3 and a cache of 1..5, -6, it
										// resends 4, 5 and -6.
										if (java.lang.Math.abs(data.idx) > idx) {
											post.sendData(data);
										}
									}
								}
							}
						} catch (Exception e) {
							CLog.u("exception", e.getMessage());
						}
					}
				}

			});
			post = new StreamingPost(params, sid, extSn, extTs, extNum);
			post.setResponseCallback(new StreamingPost.ResponseCallback() {
				@Override
				public void onResponse(Exception e) {
					try {
						JsonResult result = Result.parse(e);
						addResult(result);
					} catch (Exception ex) {
						CLog.u("exception", ex.getMessage());
						try {
							JsonResult result = Result.parse(ex);
							addResult(result);
						} catch (Exception e1) {
							CLog.u("exception", e1.getMessage());
						}
					}
				}

				@Override
				public void onResend() {
					synchronized (syncObject) {
						try {
							// The upload restarts only before any download response has arrived.
							// reCall reopens it, and the whole cache is replayed from the first
							// block.
							if (!getBegin) {
								Log.v(TAG, mSid + ".post.resend");
								if ((null != dataCache) && (dataCache.size() > 0)
										&& (post != null)) {
									post.reCall();
									for (int i = 0; i < dataCache.size(); i++) {
										HttpReqData data = dataCache.get(i);
										post.sendData(data);
									}
								}
							}
						} catch (Exception ex) {
							CLog.u("exception", ex.getMessage());
						}
					}
				}
			});
		}

		/**
		 * Opens the download before the upload.
		 */
		public void call() {
			if (null != get) {
				get.call();
			}
			if (null != post) {
				post.call();
			}
		}

		public void close() {
			if (null != get) {
				get.close();
			}
			if (null != post) {
				post.close();
			}
			if (null != timeoutService) {
				timeoutService.shutdownNow();
			}
		}

		public void receiveTimeout() {
			// Five seconds after the end block, if no final result has arrived, the download is
			// told that its receive has timed out.
			timeoutService = Executors.newSingleThreadScheduledExecutor();
			timeoutService.schedule(new Runnable() {

				@Override
				public void run() {
					if (!getFinal) {
						Log.w(TAG, mSid + ".re:" + System.currentTimeMillis());
						get.receiveTimeout();
					}

				}
			}, 5, TimeUnit.SECONDS);
		}

		public void send(HttpReqData req) {
			if (post != null) {
				post.sendData(req);
			}
		}
	}

}
