/*
 * Wraps a speech synthesis engine as one shared instance that streams audio packets into a queue
 * and plays them through a PCM player, reporting progress to the caller's listener. startSpeaking
 * sets mState to 1 and asks the engine to synthesize. The engine then calls onNewDataArrive with
 * indexed packets, and a first or single packet starts a new session with a fresh drain thread.
 * PCM player completion or errors go to doFinish or doError. These set mState and drop the
 * listener. Callbacks are synchronized, while the drain thread reads the volatile fields without a
 * lock.
 */
package com.cm.speech.tts;

import android.text.TextUtils;

import com.cm.speech.ashmem.log.RuntimeUtil;
import com.aldazo.speechsynthesizer.SpeechSynthesizer;
import com.aldazo.speechsynthesizer.SpeechSynthesizerListener;
import com.aldazo.speechsynthesizer.publicutility.SpeechError;
import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;

import com.cm.speech.ashmem.log.CLog;
import sdk.speech.base.SpeechUtils.SingletonFactory;
import app.speech.sdk.SdkBootstrap.TtsServerConfig;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TTSPlayer implements ISynthesizer, SpeechSynthesizerListener {
    public static final String TAG = "TTSPlayer";
    public static int decodeXRate = 16;
    public SpeechSynthesizer synthesizer;

    public boolean mMuted;
    /**
     * Holds 0 when idle, 1 while speaking and 3 after doError. It is volatile because the drain
     * thread reads it without holding the lock.
     */
    public volatile int mState = 0;
    public PcmDataPlayer mPcmPlayer;
    public SynthesizerListener mSynthesizerListener;

    /**
     * Index of the most recently queued packet; a negative value marks the final packet and lets
     * the drain loop stop once the queue is empty.
     */
    public volatile int mIndex = 0;
    private volatile Thread mDecodeThread;
    public int mDecodeIndex = 0;
    /**
     * Static, but the constructor assigns it and only the singleton below constructs, so one queue
     * is in use.
     */
    public static ConcurrentLinkedQueue<byte[]> mOpusDataQueue;

    /**
     * Lazily builds the single instance returned by getInstance; the constructor is private, so
     * this is the only way to get one.
     */
    public static SingletonFactory<TTSPlayer> singleton = new SingletonFactory<TTSPlayer>() {
        @Override
        public TTSPlayer create() {
            return new TTSPlayer();
        }
    };

    public static ISynthesizer getInstance() {
        return singleton.get();
    }

    private TTSPlayer() {
        initSynthesizer();
        // Completion of playback ends the session through doFinish, and a player failure is
        // reported through doError as code 1011.
        mPcmPlayer = new PcmDataPlayer(RuntimeUtil.getAppContext(), 4, 16000,
                new PcmDataPlayer.PlayerListener() {
                    @Override
                    public void onComplete() {
                        doFinish();
                    }

                    @Override
                    public void onError() {
                        SpeechError error = new SpeechError(1011,
                                "pcm player error");
                        doError(error);
                    }
                });
        mOpusDataQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Sets the base voice parameters first, then setServerParams adds the server URL from
     * TtsServerConfig and the remaining request parameters.
     */
    private synchronized void initSynthesizer() {
        synthesizer = SpeechSynthesizer.newInstance(
                0, RuntimeUtil.getAppContext(),
                "holder", this);
        synthesizer.setParam("pdt", "1");
        synthesizer.setParam("spd", "5");
        synthesizer.setParam("pit", "50.0");
        synthesizer.setParam("com.aldazo.tts.connection.timeout", "5000");

        setServerParams(synthesizer);

        SpeechLogger.setLogLevel(2);
    }

    private synchronized void setServerParams(SpeechSynthesizer synthesizer) {
        String server = TtsServerConfig.INSTANCE.getServerUrl();
        CLog.i(TAG, "tts_server: " + server);
        synthesizer.setParam("server", server);
        synthesizer.setParam("per", "0");
        synthesizer.setParam("aue", "2");
        synthesizer.setParam("rate", "4");
    }

    /**
     * Overwrites the "server" value written by setServerParams, so later synthesis requests go to
     * the given URL.
     */
    public void setPlayUrl(String url) {
        if (synthesizer != null) {
            synthesizer.setParam("server", url);
        }
    }

    @Override
    public synchronized boolean startSpeaking(String text, SynthesizerListener listener) {
        CLog.i(TAG, "startSpeaking text: " + text);
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        mSynthesizerListener = listener;
        if (mSynthesizerListener != null) {
            mSynthesizerListener.onStart();
        }

        // Set before synthesize so that packets arriving in onNewDataArrive pass its mState check
        // instead of being dropped.
        mState = 1;
        synthesizer.synthesize(text);

        if (null != mPcmPlayer) {
            try {
                // A mute requested through mute() is stored in mMuted and applied again at every
                // start.
                if (mMuted) {
                    mPcmPlayer.mute();
                }
            } catch (Exception e) {
                CLog.i(TAG, "startSpeaking error", e);
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized int getSpeakingState() {
        return this.mState;
    }

    @Override
    public synchronized void mute() {
        mMuted = true;
        if (null != mPcmPlayer) {
            try {
                mPcmPlayer.mute();
            } catch (Exception e) {
                CLog.i(TAG, "error", e);
            }
        }
        CLog.d(TAG, "mute");
    }

    @Override
    public synchronized void onSpeechStart() {
    }

    @Override
    public synchronized void onSpeechFinish() {
    }

    @Override
    public synchronized void onSynthesizeFinish() {
        CLog.i(TAG, "合成已完成");
    }

    /**
     * Forwards the cancel to the listener and then drops it, so later events in this session do
     * not reach it.
     */
    @Override
    public synchronized void onCancel() {
        CLog.i(TAG, "speech cancel");
        if (mSynthesizerListener != null) {
            mSynthesizerListener.onCancel();
            mSynthesizerListener = null;
        }
    }

    @Override
    public synchronized void onSpeechPause() {
    }

    @Override
    public synchronized void onSpeechResume() {
    }

    @Override
    public synchronized void onSpeechProgressChanged(int percent) {
    }

    @Override
    public synchronized void onBufferProgressChanged(int percent) {
    }

    @Override
    public synchronized void onError(SpeechError error) {
        // Engine errors take the same path as PCM player errors.
        doError(error);
    }

    @Override
    public synchronized void onNewDataArrive(byte[] audioData, int index) {
        // Packets arriving when not speaking are ignored, for example late packets after
        // stopSpeaking has set mState to 0.
        if (mState != 1 || audioData == null) {
            CLog.i(TAG,
                    " mState：" + mState + " audioData： " + (audioData != null ? audioData.length : "null"));
            return;
        }
        CLog.i(TAG,"received opus data index："+ index + " length："+ audioData.length);
        if (audioData.length == 0) {
            return;
        }
        // The first packet (or a single final packet) starts a new playback session
        if (index == 1 || index == -1) {
            mPcmPlayer.prepare();
            clearOpusData();
            mIndex = mDecodeIndex = 0;
            // Each session starts its own decode thread. A previous thread exits once a newer
            // thread replaces it, mState leaves 1 or its last packet is drained.
            Thread decodeThread = new Thread(mDecodeTask, "DecodeThread");
            mDecodeThread = decodeThread;
            decodeThread.start();
            doBegin();
        }
        // Queued after the session reset above, so the first packet is not removed by
        // clearOpusData.
        addOpusData(audioData);

        // Written after the packet is queued, so the drain loop cannot see a negative index while
        // the final packet is still missing from the queue and stop early.
        mIndex = index;
    }

    private void addOpusData(byte[] data) {
        // Recreates the queue if it has been set to null.
        if (mOpusDataQueue == null) {
            mOpusDataQueue = new ConcurrentLinkedQueue<>();
        }
        mOpusDataQueue.add(data);
    }

    private void clearOpusData() {

        if (mOpusDataQueue != null && mOpusDataQueue.size() > 0) {
            mOpusDataQueue.clear();
        }
    }

    // Drains queued packets while speaking; a negative index marks the last packet
    public final Runnable mDecodeTask = new Runnable() {
        @Override
        public void run() {
            while (mState == 1 && Thread.currentThread() == mDecodeThread) {
                if (mIndex < 0 && mOpusDataQueue.size() == 0) {
                    CLog.i(TAG, "complete all data decode");
                    break;
                }
                // While waiting for more packets, the loop polls every 20 ms.
                if (mOpusDataQueue.isEmpty()) {
                    if (mIndex >= 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            CLog.e(TAG, e.toString());
                        }
                    }
                    continue;
                }

                byte[] pop = mOpusDataQueue.poll();
                // An empty packet ends the loop; onNewDataArrive never queues zero-length arrays.
                if (pop == null || pop.length == 0){
                    break;
                }
                // Counts the packets drained in this session; onNewDataArrive resets it to 0 when
                // a session starts.
                mDecodeIndex++;
                long currentTimeMillis = System.currentTimeMillis();

                double tCost = System.currentTimeMillis() - currentTimeMillis;
                CLog.i(TAG,"index: " + mDecodeIndex + " length：" + pop.length+ " decode cost time: " + tCost);
            }
        }
    };

    @Override
    public synchronized void onStartWorking() {
        // The engine's start callback also marks the player as speaking.
        mState = 1;
    }

    /**
     * Moves to state 3, stops the player and converts the engine error into a SpeechException for
     * the listener. It then drops the listener so later callbacks do not reach it.
     */
    private void doError(SpeechError speechError) {
        CLog.e(TAG, "com.cm.speech.tts doError! error: " + speechError);

        mState = 3;
        mPcmPlayer.stop(false);
        if (mSynthesizerListener != null) {
            CLog.e(TAG, "start onError callback");
            mSynthesizerListener
                    .onError(new SpeechException(speechError.code, speechError.description));
            mSynthesizerListener = null;
        }
    }

    private void doBegin() {
        CLog.i(TAG, "com.cm.speech.tts doBegin");
        if (mSynthesizerListener != null) {
            mSynthesizerListener.onSpeakBegin();
        }
    }

    private void doFinish() {
        CLog.d(TAG, "com.cm.speech.tts doFinish! state=" + mState);
        // onCompleted fires only if the session is still speaking. After stopSpeaking has set
        // mState to 0, the player's completion only resets state and clears the listener.
        if (mSynthesizerListener != null && mState == 1) {
            CLog.d(TAG, "com.cm.speech.tts onCompleted");
            mState = 0;
            mSynthesizerListener.onCompleted();
        } else {
            mState = 0;
        }
        mSynthesizerListener = null;
    }

    @Override
    public synchronized void stopSpeaking() {
        CLog.i(TAG, "stopSpeaking mState: " + mState);

        clearOpusData();
        if (mState == 1) {
            mState = 0;
            if (mSynthesizerListener != null) {
                mSynthesizerListener.onStop();
            }

            synthesizer.cancel();

            if (null != mPcmPlayer) {
                try {
                    mPcmPlayer.stop(true);
                } catch (Exception e) {
                    CLog.i(TAG, "error", e);
                }
            }
        }
        mState = 0;
    }

    @Override
    public synchronized void unmute() {
        // Clearing the flag means the next startSpeaking no longer mutes the player.
        mMuted = false;
        CLog.d(TAG, "unmute");
        if (null != mPcmPlayer) {
            try {
                mPcmPlayer.unmute();
            } catch (Exception e) {
                CLog.i(TAG, "error", e);
                return;
            }
        }
    }

    @Override
    public void release() {
        CLog.i(TAG, "release");
        if (mPcmPlayer != null){
            mPcmPlayer.release();
        }
    }
}
