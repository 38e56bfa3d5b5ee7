/*
 * Plays streamed 16-bit mono PCM chunks through one AudioTrack in stream mode, fed from a
 * background HandlerThread. Callers run prepare() for each utterance to reset state, start the
 * track and make sure the thread exists, then push chunks with addPcmData(). The thread's handler
 * polls the shared queue, writes each chunk and re-posts itself until the last chunk is written.
 * Completion is detected by a notification marker placed at the total number of frames written, so
 * onComplete fires once the track has played them, or after about ten seconds with no data. pause,
 * resume, stop and release change the track under mTrackLock.
 */
package com.cm.speech.tts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cm.speech.ashmem.log.CLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 
 * Use AudioTrack to play PCM audio data.
 * 
 */
public class PcmDataPlayer {
	public final static String TAG = "PcmDataPlayer";
	public static final int PLAYER_EVENT_STREAMING = 0x02;
	/**
	 * Lower bound for the track buffer: the constructor takes the larger of this and the platform
	 * minimum, then doubles it.
	 */
	public final static int BUFFER_SIZE = 6400;
	/**
	 * Static, so every PcmDataPlayer instance shares one queue, and each constructor call replaces
	 * it with a new empty one.
	 */
	public static ConcurrentLinkedQueue<byte[]> mPcmDataQueue;

	public AudioTrack mAudioTrack = null;
	public Context mContext;
	public Handler mAudioTrackHandler;

	public int mStreamType = AudioManager.STREAM_ALARM;
	public int mSampleRateInHz = 16000;
	public static final int mChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
	public static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	public int mMinBufferSize;
	/**
	 * Total bytes dequeued and written for the current utterance; halved, it gives the frame count
	 * used as the end marker, since each mono 16-bit frame is two bytes.
	 */
	public int mBufferedDataLength = 0;
	/**
	 * Empty array used only as a monitor around track state changes made from caller threads, the
	 * handler thread and the marker callback.
	 */
	public final byte[] mTrackLock = new byte[0];

	public boolean mIsUserPaused = false;
	/**
	 * Tail of a chunk that AudioTrack.write did not accept; the loop writes it before taking
	 * anything new from the queue.
	 */
	public byte[] mRemainBytesWhenPause;
	public PlayerListener mListener;
	/**
	 * Set by stop() to end the handler loop: once true, no branch writes or re-posts.
	 */
	public volatile boolean isStopped = false;
	/**
	 * Set once the end marker is placed, so the marker callback may finish and the marker is
	 * placed only once per utterance.
	 */
	public volatile boolean isPlayerFinished = false;
	/**
	 * True after a chunk with index 0 or below arrives; lets the loop treat an empty queue as the
	 * end rather than a wait.
	 */
	public volatile boolean isLastAudio = false;
	/**
	 * Count of consecutive empty polls; reset whenever the loop has work.
	 */
	public int reTry = 0;

	public AudioTrackPlayThread mAudioPlayThread;

	public static class PlayerListener {

		public PlayerListener() {
		}

		/**
		 * When song starts, this method will be called .
		 */
		public void onStart() {
		}

		/**
		 * When song stops, this method will be called .
		 */
		public void onStop() {
		}

		/**
		 * When song pause, this method will be called .
		 */
		public void onPause() {
		}

		/**
		 * When song resume, this method will be called .
		 */
		public void onResume() {
		}

		/**
		 * When song finishes, this method will be called .
		 */
		public void onComplete() {
		}

		/**
		 * On error
		 */
		public void onError() {
		}
	}

	/**
	 * Player
	 * 
	 * @param context
	 * @param streamType
	 * @param sampleRateInHz
	 */
	public PcmDataPlayer(Context context, int streamType, int sampleRateInHz,
			PlayerListener listener) {
		mContext = context;
		mListener = listener;
		mSampleRateInHz = sampleRateInHz;
		mStreamType = streamType;
		mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz,
				mChannelConfig, mAudioFormat);
		CLog.d(TAG, "min buffer size = " + mMinBufferSize);
		// Example: a platform minimum of 1280 bytes becomes 6400 and then 12800, while a minimum
		// of 8000 is kept and becomes 16000.
		if (BUFFER_SIZE >= mMinBufferSize) {
			mMinBufferSize = BUFFER_SIZE;
		}
		CLog.d(TAG, "buffer size = " + mMinBufferSize);
		mMinBufferSize = 2 * mMinBufferSize;
		mPcmDataQueue = new ConcurrentLinkedQueue<byte[]>();
		initAudioTrack();
	}

	private void initAudioTrack() {
		mAudioTrack = new AudioTrack(mStreamType, mSampleRateInHz,
				mChannelConfig, mAudioFormat, mMinBufferSize, AudioTrack.MODE_STREAM);
		// The marker callback is the normal completion path: the handler places the marker at the
		// frame count of all written data and sets isPlayerFinished, and this callback then stops
		// the track and reports onComplete. A marker hit before that flag is set is ignored.
		mAudioTrack
				.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

					@Override
					public void onPeriodicNotification(AudioTrack track) {

					}

					@Override
					public void onMarkerReached(AudioTrack track) {
						try {
							CLog.d(TAG,
									"isPlayerFinished:" + isPlayerFinished
											+ "  played frames: "
											+ track.getPlaybackHeadPosition());
						} catch (IllegalStateException e) {
							CLog.d(TAG,
									"sorry, the track is corrupted, position unkown");
						}
						if (!isPlayerFinished) {
							return;
						}
						finish(true);
					}
				});
	}

	/**
	 * 1.控制播放 2.缓冲播放
	 * 
	 * @param pcmData
	 */
	public synchronized  void addPcmData(final byte[] pcmData, int opusType) {
		CLog.d(TAG, "pcm 数据长度 ：" + pcmData.length + " index: " + opusType);
		if (mPcmDataQueue != null) {
			mPcmDataQueue.add(pcmData);
			// Index 0 or below marks the final chunk of the utterance.
			isLastAudio = opusType <= 0;
		}

		// Only index 1 or -1 starts the play loop. The loop picks up later chunks because it posts
		// itself again after each write. If the handler thread is not ready yet, the thread
		// starts it once its handler exists.
		if ((opusType == 1 || opusType == -1) && mAudioTrackHandler != null) {
			mAudioTrackHandler.sendEmptyMessage(PLAYER_EVENT_STREAMING);
		}
	}

	/**
	 * Synchronized on the same object as addPcmData, so a clear and an add never interleave.
	 */
	public synchronized  void clearPcmData() {
		if (mPcmDataQueue != null && mPcmDataQueue.size() > 0) {
			CLog.d(TAG, "clearPcmData");
			mPcmDataQueue.clear();
		}
	}

	/**
	 * Called from the marker callback and the timeout path, both passing true; the track is
	 * stopped only if it is initialized, but onComplete is reported either way.
	 */
	private void finish(boolean isComplete) {
		CLog.d(TAG, "finish com.cm.speech.tts play ");
		synchronized (mTrackLock) {
			if (null != mAudioTrack
					&& mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				mAudioTrack.flush();
				mAudioTrack.stop();
			}
		}
		if (isComplete && mListener != null) {
			mListener.onComplete();
		}
	}

	/**
	 * play track
	 */
	private void playTrack() {
		// Returns early when the track is already playing, so onStart fires only when playback
		// actually starts; resetting the marker to 0 replaces any end marker left from the
		// previous utterance.
		if (mAudioTrack == null
				|| mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED
				|| mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			return;
		}
		CLog.d(TAG, "playTrack");
		if (mListener != null) {
			mListener.onStart();
		}
		mAudioTrack.setNotificationMarkerPosition(0);
		mAudioTrack.play();
	}

	/**
	 * Pause paly thread
	 */
	public void pause() {
		synchronized (mTrackLock) {
			if (null != mAudioTrack
					&& mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				CLog.d(TAG, "pcm player pause");
				// The handler sees this flag and re-checks every 200 ms without dequeuing until
				// resume() clears it.
				mIsUserPaused = true;
				mAudioTrack.pause();
				if (mListener != null) {
					mListener.onPause();
				}
			}
		}
	}

	/**
	 * Resume paly thread
	 */
	public void resume() {
		synchronized (mTrackLock) {
			if (null != mAudioTrack
					&& mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
				CLog.d(TAG, "pcm player resume");
				mAudioTrack.play();
				// Clearing the flag lets the handler's 200 ms poll start dequeuing again.
				mIsUserPaused = false;
			}
		}
	}

	/**
	 * @param notify
	 *            是否通知其他com.cm.speech.tts相关逻辑做相应的处理
	 */
	public void stop(boolean notify) {
		clearPcmData();
		synchronized (mTrackLock) {
			// If the track is neither playing nor paused, only the queue is cleared and isStopped
			// stays unchanged.
			if (null != mAudioTrack
					&& mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED
					&& (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
					|| mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
				CLog.d(TAG, "pcm player stop");
				isStopped = true;
				mIsUserPaused = false;
				// Pauses and flushes instead of stopping, leaving the track paused so the next
				// prepare() can call play() again.
				mAudioTrack.pause();
				mAudioTrack.flush();
				if (notify && mListener != null) {
					mListener.onStop();
				}
			}
		}
	}

	/**
	 * Must run before an utterance's chunks are added, because it clears the queue; it resets
	 * every per-utterance flag and counter, then starts the track and creates the handler thread
	 * if none is alive.
	 */
	public void prepare() {
		CLog.d(TAG, "prepare");
		isStopped = false;
		isPlayerFinished = false;
		mIsUserPaused = false;
		mBufferedDataLength = 0;
		mRemainBytesWhenPause = null;

		reTry = 0;
		isLastAudio = false;
		clearPcmData();
		playTrack();
		if (mAudioPlayThread == null || !mAudioPlayThread.isAlive()) {
			CLog.d(TAG, "create AudioTrackPlayThread");
			mAudioPlayThread = new AudioTrackPlayThread("AudioTrackPlayThread");
			mAudioPlayThread.start();
		}
	}

	public synchronized void release() {
		synchronized (mTrackLock) {
			if (mAudioTrack != null) {
				CLog.d(TAG, "release");
				mAudioTrack.flush();
				mAudioTrack.stop();
				mAudioTrack.release();
			}
			if (mAudioPlayThread != null && mAudioPlayThread.isAlive()) {
				// quit() ends the thread's looper, which drops any pending loop messages.
				mAudioPlayThread.quit();
			}
		}
	}

	public synchronized void mute() {
		if (mAudioTrack != null) {
			CLog.d(TAG, "mute");
			mAudioTrack.setStereoVolume(0, 0);
		}
	}

	public synchronized void unmute() {
		if (mContext != null && mAudioTrack != null) {
			CLog.d(TAG, "unmute");
			AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			int currentLevel = am.getStreamVolume(mStreamType);
			// Any nonzero stream volume index is at least 1, which AudioTrack clamps to its
			// maximum gain of 1.0; an index of 0 keeps the track silent.
			mAudioTrack.setStereoVolume(currentLevel, currentLevel);
		}
	}

	private class AudioTrackPlayThread extends HandlerThread {

		public AudioTrackPlayThread(String name) {
			super(name);
		}

		@Override
		public void onLooperPrepared() {
			super.onLooperPrepared();
			// The handler runs on this thread's looper, so every write to the track happens on one
			// thread.
			mAudioTrackHandler = new Handler(getLooper()) {

				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == PLAYER_EVENT_STREAMING) {
						// There is work when stopped (so the loop ends), when data is queued, or
						// when the last chunk has arrived; otherwise the loop waits.
						if (isStopped || !mPcmDataQueue.isEmpty()
								|| isLastAudio) {
							reTry = 0;
							if (!isStopped && mRemainBytesWhenPause != null) {
								CLog.d(TAG, "start play remain data");
								byte[] clone = mRemainBytesWhenPause.clone();
								consumeAudioData(clone);
							} else if (!isStopped && mPcmDataQueue.isEmpty()
									&& isLastAudio && !isPlayerFinished) {
								// For example, 32000 buffered bytes put the marker at frame 16000,
								// one second at 16000 Hz. This branch does not re-post, so
								// completion then depends on the marker callback.
								isPlayerFinished = true;
								try {
									if (mAudioTrack != null) {
										mAudioTrack
												.setNotificationMarkerPosition(mBufferedDataLength / 2);
										CLog.d(
												TAG,
												"all data has write! set track marker at: "
														+ mAudioTrack
																.getNotificationMarkerPosition());
									}
								} catch (Exception e) {
									CLog.d(TAG, e.toString());
								}
							} else if (!isStopped && !mPcmDataQueue.isEmpty()) {
								// While paused, the message is re-posted every 200 ms and nothing
								// is taken from the queue.
								if (mIsUserPaused) {
									CLog.d(TAG, "pcm player paused");
									sendEmptyMessageDelayed(
											PLAYER_EVENT_STREAMING, 200);
									return;
								}
								byte[] audioData = (byte[]) mPcmDataQueue.poll();
								if (audioData != null && audioData.length != 0) {
									mBufferedDataLength = mBufferedDataLength
											+ audioData.length;
									consumeAudioData(audioData);
								}
							}
						} else {
							// Waits 20 ms per try; 500 consecutive empty tries is about ten
							// seconds, after which playback is finished as complete.
							if (++reTry < 500) {
								if (reTry % 50 == 0) {
									CLog.d(TAG, "wait for new data...reTry: "
											+ reTry);
								}
								sendEmptyMessageDelayed(
										PLAYER_EVENT_STREAMING, 20);
							} else {
								// 超时
								CLog.d(TAG, "com.cm.speech.tts 10s timeout. "
										+ "reTry: " + reTry);
								finish(true);
								return;
							}
						}
					}
				}

				// Example: a 6400-byte chunk of which write accepts 4000 bytes leaves 2400 bytes
				// in mRemainBytesWhenPause; a negative error result counts as 0, so the whole
				// chunk is kept.
				private void consumeAudioData(byte[] audioData) {
					CLog.d(TAG, "begin consumeAudioData");
					int writeNumBytes = mAudioTrack.write(audioData, 0,
							audioData.length);
					CLog.d(TAG, "write bytes: " + writeNumBytes);
					if (writeNumBytes < audioData.length) {
						writeNumBytes = writeNumBytes < 0 ? 0 : writeNumBytes;
						mRemainBytesWhenPause = new byte[audioData.length
								- writeNumBytes];
						System.arraycopy(audioData, writeNumBytes,
								mRemainBytesWhenPause, 0, audioData.length
										- writeNumBytes);
						CLog.d(TAG, "not write all data, remain: "
								+ mRemainBytesWhenPause.length);
					} else {
						mRemainBytesWhenPause = null;
					}
					// Re-posting at once is what keeps the loop running between chunks; once
					// stopped, the loop ends here.
					if (!isStopped) {
						sendEmptyMessage(PLAYER_EVENT_STREAMING);
					}
				}
			};
			// Locks the same object as addPcmData, so a chunk added before the handler existed is
			// started here, and the hasMessages check avoids starting a second loop when
			// addPcmData already posted one.
			synchronized (PcmDataPlayer.this) {
				if (!mPcmDataQueue.isEmpty()
						&& !mAudioTrackHandler.hasMessages(PLAYER_EVENT_STREAMING)) {
					mAudioTrackHandler.sendEmptyMessage(PLAYER_EVENT_STREAMING);
				}
			}
		}
	}

}
