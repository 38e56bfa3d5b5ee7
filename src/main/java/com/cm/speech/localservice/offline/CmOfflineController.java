/*
 * Buffers audio chunks for one language pair, feeds them into the shared CmYoudaoOffline engine
 * and reports initialization, final recognition and translation to weakly held listeners.
 * takeController keeps one static controller and reuses it while the languages match; otherwise it
 * stops the engine and closes the old controller before building a new one, whose constructor runs
 * doInit. Until the engine is ready, push only queues chunks of the newest sid. Once
 * startProcessAfterInited runs, a pooled loop starts a task for the queued sid and, after the
 * engine signals onBegin, forwards chunks one by one to offline.process.
 */
package com.cm.speech.localservice.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.localservice.wss.DataInfo;

import speech.translate.lang.LanguageConfig.Language;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CmOfflineController {
    public static final String TAG = "CmOfflineController";

    /**
     * Set once by startProcessAfterInited; until then push only queues chunks and never calls
     * start.
     */
    public volatile boolean mInited = false;
    /**
     * Sid whose chunks are accepted into curQueue; a chunk with another sid either replaces it or
     * is refused, depending on the state.
     */
    public String curSid = null;
    /**
     * True between the engine's onBegin and its onEnd or onNMT; the feeding loop sends chunks only
     * while it is true.
     */
    public volatile boolean curSidStarted = false;

    public ConcurrentLinkedQueue<DataInfo> curQueue = new ConcurrentLinkedQueue<DataInfo>();
    public final Language from;
    public final Language to;
    public CmYoudaoOffline offline;
    /**
     * Set by close; push then refuses chunks, the feeding loop exits and listener callbacks are
     * skipped.
     */
    public volatile boolean stopped = false;
    /**
     * Passed to initialize so that a pending same-language initialization can start feeding when
     * it finishes; doInit may replace it with a retry task. The engine holds it only through a
     * WeakReference, so this field keeps it alive.
     */
    public Runnable waitingForInit = new Runnable() {

        @Override
        public void run() {
            startProcessAfterInited();
        }
    };
    public CmYoudaoOffline.TranslateCallback translateCallback = null;
    /**
     * Dispatches engine events: args[0] selects the event (1 init, 2 recognition, 3 translation)
     * and args[1] carries its value. Calls with fewer than two arguments, listeners already
     * collected and a stopped controller are skipped.
     */
    public CmCallbackHandler<WeakReference<CmOfflineListener>> callbackHandler = new CmCallbackHandler<WeakReference<CmOfflineListener>>() {

        @Override
        public void onProcess(WeakReference<CmOfflineListener> callback, Object... args) {
            if (stopped) {
                return;
            }
            CmOfflineListener listener = callback.get();
            Log.d(TAG, "cmOfflineListener:" + listener);
            if (args.length > 1 && listener != null) {
                int type = (Integer) args[0];
                switch (type) {
                    case 1:/*init*/
                        listener.onInitialize((Boolean) args[1]);
                        break;
                    case 2:/*ASR*/
                        listener.onRecognized((String) args[1]);
                        break;
                    case 3:/*NMT*/
                        listener.onTranslated((String) args[1]);
                        break;
                    default:
                }
            }
        }

    };

    public interface CmOfflineListener {
        void onTranslated(String result);

        void onRecognized(String result);

        void onInitialize(boolean success);
    }

    /**
     * The listener is held through a WeakReference, so the caller must keep its own strong
     * reference or it stops receiving events.
     */
    public CmOfflineController(Context context, Language from, Language to, CmOfflineListener listener) {
        this.from = from;
        this.to = to;
        offline = CmYoudaoOffline.getInstance(context);
        if (listener != null) {
            Log.d(TAG, "add listener");
            callbackHandler.add(new WeakReference<CmOfflineListener>(listener));
        }
        doInit(from, to);
    }

    /**
     * With isStart false (push), decides whether the chunk joins curQueue, possibly switching
     * curSid; with isStart true (the feeding loop), only adopts the chunk's sid. Both then reach
     * the start step unless a task is already running or requested. Returns false for a null
     * chunk, a stopped controller, a new sid while a task runs, the engine's own sid before start,
     * or a failed start.
     */
    private boolean _push_with_start(DataInfo i, boolean isStart) {
        if (i == null || stopped) {
            return false;
        }
        Log.d(TAG, "push index:" + isStart + ":" + i.getIndex());
        String sid = i.getSid();
        if (isStart) {
            curSid = sid;
        } else {
            if (mInited) {
                Log.d(TAG, "isInitialized: true");
                if (curSidStarted) {
                    Log.d(TAG, "curSidStarted: true");
                    // 已经开始识别了
                    if (TextUtils.equals(curSid, sid)) {
                        // 相同的sid
                        curQueue.add(i);
                        return true;
                    } else {
                        // 已经开始新的识别了
                        return false;
                    }
                } else {
                    // 已经可以识别了，但是还没开始
                    if (translateCallback != null && TextUtils.equals(curSid, sid)) {
                        curQueue.add(i);
                        return true;
                    } else if (TextUtils.equals(sid, offline.getCurrentSid())) {
                        Log.d(TAG, "sid equals getCurrentSid");
                        return false;
                    } else {
                        curSid = sid;
                        curQueue.add(i);
                    }
                }
            } else {
                Log.d(TAG, "mInited isInitialized: false");
                // Before initialization only the newest sid is kept: a new sid discards the queued
                // chunks of the old one.
                if (TextUtils.equals(sid, curSid)) {
                    Log.d(TAG, "sid equals curSid: true");
                    curQueue.add(i);
                    return true;
                } else {
                    curQueue.clear();
                    curSid = sid;
                    curQueue.add(i);
                    translateCallback = null;
                    return true;
                }
            }
        }

        if (curSidStarted || translateCallback != null) {
            return true;
        }
        // Checked again under the lock so two threads cannot both start a task for the same sid.
        synchronized (CmOfflineController.this) {
            if (curSidStarted || translateCallback != null) {
                return true;
            }
            // onBegin arrives on the engine's worker thread and lets the feeding loop send chunks;
            // onNMT and onEnd clear both flags so that the next queued sid can be started.
            final CmYoudaoOffline.TranslateCallback callback = new CmYoudaoOffline.TranslateCallback() {

                @Override
                public void onNMT(final String result) {
                    Log.d(TAG, "onNMT:" + result);
                    printLog("onNMT");
                    translateCallback = null;
                    curSidStarted = false;
                    onTranslated(result);
                }

                @Override
                public void onBegin() {
                    Log.d(TAG, "onBegin");
                    curSidStarted = true;
                    printLog("onBegin");
                }

                @Override
                public void onASR(boolean isFinished, String result) {
                    Log.d(TAG, "onASR:" + isFinished + ";" + result);
                    printLog("onASR");
                    // Only the final recognition text reaches listeners; partial results are just
                    // logged.
                    if (isFinished) {
                        onRecognized(result);
                    }
                }

                @Override
                public void onEnd() {
                    Log.d(TAG, "onEnd");
                    printLog("onEnd");
                    translateCallback = null;
                    curSidStarted = false;
                }
            };
            Log.d(TAG, "start");
            int code = offline.start(
                    sid,
                    callback);
            // While set, later pushes skip start; onNMT, onEnd or a failed start clear it.
            translateCallback = callback;
            // Start fails while the engine state is below INIT_END, that is, nothing is loaded or
            // loading is still running.
            if (code == CmYoudaoOffline.STATE_START_FAIL) {
                translateCallback = null;
                return false;
            }
            return true;
        }

    }

    /**
     * Listeners are dropped first so no further events reach them, then stopped ends the feeding
     * loop.
     */
    private void close() {
        Log.d(TAG, "close");
        callbackHandler.close();
        stopped = true;
        curQueue.clear();
    }

    /**
     * Maps initialize's result. If the same pair is already ready, feeding starts at once; if the
     * same pair is still initializing or a fresh async start began, it waits for the callbacks.
     * The other two results (another pair is initializing, or a task is processing) fall through
     * to registering a retry of doInit and stopping the engine.
     */
    private void doInit(final Language from, final Language to) {
        Log.d(TAG, "doInit from:" + from + ";to:" + to);
        int state = offline.initialize(
                from,
                to,
                new CmYoudaoOffline.InitializeCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "doInit:onSuccess");
                        // Feeding starts before listeners hear of the success.
                        startProcessAfterInited();
                        onInitialize(true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.d(TAG, "doInit:onError");
                        onInitialize(false);
                    }
                },
                waitingForInit);
        printLog("" + state);
        switch (state) {
            case CmYoudaoOffline.STATE_INIT_FORBID:
                break;
            case CmYoudaoOffline.STATE_INIT_SAME:
                startProcessAfterInited();
                // falls through
            case CmYoudaoOffline.STATE_INIT_DOING_SAME:
            case CmYoudaoOffline.STATE_INIT_DONE:
                return;
            default:
        }
        // 初始化被占用：等待当前任务结束后重新初始化
        waitingForInit = new Runnable() {

            @Override
            public void run() {
                doInit(from, to);
            }

        };
        offline.registerWaitingForInitialize(waitingForInit);
        // While a task is running, stop ends it through _doEndASR, whose _setEndProcess runs the
        // retry. While another initialization is in progress, stop does nothing and the retry runs
        // from that initialization's callback.
        offline.stop();
    }

    private boolean isSameLanguage(Language fl, Language tl) {
        // Compares by identity, so only the exact Language instances given to the constructor
        // match.
        return fl == from && tl == to;
    }

    private void printLog(String task) {
        Log.d(TAG, "form:" + from.getCode() + ";to:" + to.getCode() + ";state:" + task);
    }

    /**
     * Synchronized and guarded by mInited, so the onSuccess path, the STATE_INIT_SAME path and a
     * waiting task start at most one feeding loop.
     */
    private synchronized void startProcessAfterInited() {
        Log.d(TAG, "mInited:" + mInited + ";stopped:" + stopped);
        if (mInited || stopped) {
            return;
        }
        mInited = true;
        // The loop occupies one of SidSender's threads until the controller is stopped or the
        // engine switches to another language pair.
        SidSender.execute(new Runnable() {

            private boolean isCurrentController() {
                return offline.isSameLanguage(from, to);
            }

            @Override
            public void run() {
                while (isCurrentController() && !stopped) {
                    try {
                        // Until onBegin, the head chunk is only peeked, to start a task for its
                        // sid; afterwards chunks are polled and handed to the engine.
                        if (!curSidStarted) {
                            if (!curQueue.isEmpty()) {
                                Log.d(TAG, "try to automatically start ASR and NMT");
                                _push_with_start(
                                        curQueue.peek(),
                                        true);
                            }
                            Thread.sleep(3L);
                        } else {
                            if (!curQueue.isEmpty()) {
                                Log.d(TAG, "curQueue is not empty and send data ");
                                offline.process(curQueue.poll());
                            }
                            Thread.sleep(10L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shared by all controllers; each running feeding loop holds one of its two threads.
     */
    public static final ExecutorService SidSender = Executors.newFixedThreadPool(2);

    public void onInitialize(boolean param) {
        Log.d(TAG, "onInitialize:" + param);
        callbackHandler.processAll(1, param);
    }

    public void onRecognized(String param) {
        Log.d(TAG, "onRecognized:" + param);
        callbackHandler.processAll(2, param);

    }

    public void onTranslated(String param) {
        Log.d(TAG, "onTranslated:" + param);
        callbackHandler.processAll(3, param);
    }

    /**
     * The single shared controller; it is replaced only inside takeController under the class
     * lock.
     */
    public static CmOfflineController currentController = null;

    /**
     * Adds another weakly held listener to the shared controller; takeController calls it only
     * after checking that currentController is not null.
     */
    public static CmOfflineController takeInstance(CmOfflineListener listener) {
        currentController.callbackHandler.add(new WeakReference<CmOfflineListener>(listener));
        return currentController;
    }

    public static CmOfflineController takeController(Context context, Language from, Language to, CmOfflineListener listener) {
        if (listener == null) {
            Log.d(TAG, "takeController:listener == null");
            return null;
        }
        // 共享组件
        if (currentController != null && currentController.isSameLanguage(from, to)) {
            Log.d(TAG, "currentController != null , sSameLanguage");
            return takeInstance(listener);
        }
        synchronized (CmOfflineController.class) {
            if (currentController != null) {
                // 共享组件
                if (currentController.isSameLanguage(from, to)) {
                    return takeInstance(listener);
                } else {
                    // Stopping the engine ends its current task, and closing marks the old
                    // controller stopped, so its feeding loop exits.
                    CmYoudaoOffline.getInstance(context).stop();
                    currentController.close();
                }
            }
            // 创建新的组件
            Log.d(TAG, "new currentController" + from + ";;" + to);
            currentController = new CmOfflineController(context, from,
                    to, listener);
            return currentController;
        }
    }

    public boolean isInitialized() {
        return mInited;
    }

    /**
     * True means the chunk was queued or its task was started; false means it was dropped.
     */
    public boolean push(DataInfo i) {
        return _push_with_start(i, false);
    }
}
