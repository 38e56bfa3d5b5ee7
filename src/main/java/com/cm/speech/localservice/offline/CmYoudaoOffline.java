/*
 * Wraps the offline speech recognition and translation SDK as a process-wide singleton driven by
 * one integer state. initialize loads a language pair (state 0 none, 1 loading, 2 ready). start
 * then opens a task for a sid on the single-thread processExecutor, and process queues chunks,
 * starting recognition on the first one. The worker feeds chunks into OfflineASR until a chunk
 * with a negative index ends recognition, then translates the joined text and reports it, moving
 * state through 10, 20, 21, 22, 30 and 100. Runnables registered through
 * registerWaitingForInitialize run once, when an initialization finishes or a task ends.
 */
package com.cm.speech.localservice.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;
import com.cm.speech.localservice.wss.DataInfo;
import com.youdao.zhiyun.sdk.asr.OfflineASR;
import com.youdao.zhiyun.sdk.nmt.OfflineNMT;

import speech.translate.lang.LanguageConfig.Language;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CmYoudaoOffline {
    public final String TAG = CmYoudaoOffline.class.getSimpleName();
    /**
     * Per-instance object used as the monitor for state changes and SDK calls.
     */
    public final Long LOCK = System.currentTimeMillis();

    public static final String VERSION = "";

    /**
     * Processing states share the state field with the INIT_* values; all are above INIT_END, so
     * start and isInitialized treat a busy engine as initialized.
     */
    public static final int PROCESS_BEGIN = 10;
    public static final int ASR_BEGIN = 20;
    public static final int ASR_ENDING = 21;
    public static final int ASR_END = 22;
    public static final int NMT_BEGIN = 30;
    public static final int NMT_ENDING = 31;
    public static final int NMT_END = 31;
    public static final int PROCESS_END = 100;

    /**
     * Return codes of initialize, not values of state.
     */
    public static final int STATE_INIT_DONE = 0;
    public static final int STATE_INIT_DOING = 1;
    public static final int STATE_INIT_DOING_SAME = 2;
    public static final int STATE_INIT_SAME = 3;
    public static final int STATE_INIT_FORBID = 10;

    public static final int STATE_START_DONE = 0;
    public static final int STATE_START_FAIL = 1;
    public static final int STATE_START_SAME = 2;

    public static final int INIT_NONE = 0;
    public static final int INIT_BEGIN = 1;
    public static final int INIT_END = 2;

    public static final CmYoudaoOffline instance = new CmYoudaoOffline();
    public Context context;

    public boolean actived_asr = false;
    public boolean actived_nmt = false;
    public boolean actived_tts = false;
    public String actived_version = null;

    public Language langFrom = null;
    public Language langTo = null;

    /**
     * Volatile so the worker loop sees changes made by start, process and the SDK callbacks.
     */
    public volatile int state = INIT_NONE;
    /**
     * Tasks waiting for the engine to become free; they are held weakly, so the registrant must
     * keep them alive, and each round empties the list.
     */
    public CmCallbackHandler<WeakReference<Runnable>> waitingForInitialize;

    public interface TranslateCallback {
        void onNMT(String result);

        void onBegin();

        void onASR(boolean replace, String result);

        void onEnd();
    }

    public interface InitializeCallback extends YoudaoSdkManager.Callback {

    }

    public CmYoudaoOffline() {
        waitingForInitialize = new CmCallbackHandler<WeakReference<Runnable>>() {

            @Override
            public void onProcess(WeakReference<Runnable> callback, Object... args) {
                Runnable run = callback.get();
                if (run != null) {
                    run.run();
                }
            }
        };
        loadActivedInfo();
    }

    /**
     * Stores the application context for later initialize calls; a null context keeps the one
     * already stored.
     */
    public static final CmYoudaoOffline getInstance(Context context) {
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Sid of the active task; its worker loop runs only while this still matches.
     */
    public volatile String currentSid = null;
    /**
     * Chunks of the active task; start replaces it for each task and initialize clears it.
     */
    public ConcurrentLinkedQueue<DataInfo> currentQueue = null;

    private void loadActivedInfo() {
    }

    /**
     * 翻译接口，用于初始化有道的离线翻译组件.
     *
     * @param langFrom            源语言.
     * @param langTo              目标语言.
     * @param callback            初始化完成回调接口.
     * @param waitingForInitiailze 相同语言正在初始化时，初始化结束后执行的任务.
     * @return STATE_INIT_DONE: 已开始异步初始化;
     *         STATE_INIT_DOING;STATE_INIT_FORBID;STATE_INIT_DOING_SAME;STATE_INIT_SAME.
     */
    public synchronized int initialize(final Language langFrom, final Language langTo,
            final InitializeCallback callback,
            final Runnable waitingForInitiailze) {
        Log.d(TAG, "initialize from:" + langFrom + ";to:" + langTo);
        synchronized (LOCK) {
            printLog();
            // Same languages: either ready (state >= 2, including while processing) or still
            // initializing, in which case the task waits for the SDK callback. After a failed init
            // (INIT_NONE) a new one starts.
            if (isSameLanguage(langFrom, langTo) && state != INIT_NONE) {
                Log.d(TAG, "isSameLanguage:true");
                if (state >= STATE_INIT_DOING_SAME) {
                    return STATE_INIT_SAME;
                }
                registerWaitingForInitialize(waitingForInitiailze);
                return STATE_INIT_DOING_SAME;
            }
            Log.d(TAG, "initialize state:" + state);
            // For a different pair, or the same pair after a failed load, loading is allowed only
            // from no state, loaded, or a finished task. Another running load yields
            // STATE_INIT_DOING, and any processing state yields STATE_INIT_FORBID; for example
            // state 20 during recognition.
            switch (state) {
                case INIT_NONE:
                case INIT_END:
                case PROCESS_END:
                    break;
                case INIT_BEGIN:
                    return STATE_INIT_DOING;
                default:
                    return STATE_INIT_FORBID;
            }
            state = INIT_BEGIN;
            this.langFrom = langFrom;
            this.langTo = langTo;
            // Clearing the sid also makes any running worker loop exit at its next check.
            currentSid = null;
            currentQueue = null;

            printLog();

            // Loading is asynchronous: the SDK callback sets state later, runs waiting tasks and
            // then notifies the caller.
            YoudaoSdkManager.init(context, VERSION,
                    langFrom.getCode(), langTo.getCode(),
                    new YoudaoSdkManager.Callback() {

                        @Override
                        public void onError(final int errorCode, final String errorMessage) {
                            Log.d(TAG, "initialize onError");
                            synchronized (LOCK) {
                                state = INIT_NONE;
                                printLog();
                            }
                            // Waiting tasks run before the caller's callback and outside LOCK,
                            // since they may call initialize again.
                            waitingForInitialize.processAllOnce();
                            callback.onError(errorCode,
                                    errorMessage);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "initialize onSuccess");
                            synchronized (LOCK) {
                                state = INIT_END;
                                printLog();
                            }
                            waitingForInitialize.processAllOnce();
                            callback.onSuccess();
                        }
                    });
            return STATE_INIT_DONE;
        }
    }

    public void printLog() {
        Log.d("CmYoudaoOffline", "SID:" + currentSid + ";fromL:"
                + (langFrom == null ? "null" : langFrom.getCode()) + ";toL:"
                + (langTo == null ? "null" : langTo.getCode())  + "; state :" + state);
    }

    public boolean isInitialized() {
        Log.d(TAG, "isInitialized state:" + state);
        synchronized (LOCK) {
            // STATE_INIT_DOING_SAME shares the value 2 with INIT_END, so this is true once loaded
            // and in every processing state.
            return state >= STATE_INIT_DOING_SAME;
        }
    }

    public boolean isSameLanguage(Language s, Language t) {
        // Identity comparison against the pair last passed to initialize.
        return langFrom == s && langTo == t;
    }

    public void registerWaitingForInitialize(final Runnable run) {
        if (run == null) {
            return;
        }
        // The Runnable is held only weakly.
        waitingForInitialize.add(new WeakReference<Runnable>(run));
    }

    /**
     * One thread, so a new task's loop runs only after the previous loop has exited, which it does
     * once currentSid no longer equals its sid.
     */
    public ExecutorService processExecutor = Executors.newSingleThreadExecutor();

    private void startQueue(final String sid, final ConcurrentLinkedQueue<DataInfo> queue,
            final TranslateCallback callback) {
        Log.d(TAG, "startQueue");
        processExecutor.execute(new Runnable() {
            public StringBuffer asrResult = new StringBuffer();

            // While recognition runs, only the part before the first '#' is appended; nothing is
            // appended if there is no '#' or it comes first. At the end the whole string is
            // appended and reported with every '#' removed. For example, a partial "ab#c" adds
            // "ab".
            private void _takeAsrResult(boolean end) throws Exception {
                String result = OfflineASR.getString();
                Log.d(TAG, "offline asr part result:" + end + result);
                int idx = result.indexOf('#');
                if (!end) {
                    if (idx > 0) {
                        asrResult.append(result, 0, idx);
                    }
                } else {
                    asrResult.append(result);
                    if (callback != null) {
                        callback.onASR(true, asrResult.toString().replaceAll("#", ""));
                    }
                }
            }

            private void onTranslated(final String result) {
                Log.d(TAG, "onTranslated:" + result);
                if (callback != null) {
                    callback.onNMT(result);
                }
            }

            @Override
            public void run() {
                // onBegin fires when this worker picks the task up, not when start returns.
                callback.onBegin();
                boolean keepLive = true;
                // The loop ends when the task reaches PROCESS_END, meets an unexpected state, or
                // is superseded by another sid or by stop.
                while (keepLive && currentSid != null && TextUtils.equals(currentSid, sid)) {
                    try {
                        switch (state) {
                            case PROCESS_END:
                                keepLive = false;
                                break;
                            case ASR_ENDING:
                                // Idle until _doEndASR, running on another thread, moves the state
                                // on.
                                break;
                            case ASR_END:
                                synchronized (LOCK) {
                                    _takeAsrResult(true);
                                }
                                state = NMT_BEGIN;
                                printLog();
                                break;
                            case NMT_BEGIN:
                                String ret;
                                // Translation runs under LOCK, so start and the recognition start
                                // in process wait for it.
                                synchronized (LOCK) {
                                    ret = OfflineNMT.translate(asrResult.toString().replaceAll("#", ""));
                                    state = PROCESS_END;
                                    printLog();
                                }
                                // Waiting tasks run outside LOCK, since they may call initialize.
                                waitingForInitialize.processAllOnce();
                                onTranslated(ret);
                                break;
                            case PROCESS_BEGIN:
                                Thread.sleep(3L);
                                break;
                            case ASR_BEGIN:
                                if (queue.isEmpty()) {
                                    Thread.sleep(10L);
                                } else {
                                    // Emptiness is checked again under LOCK before polling; the
                                    // break inside the lock leaves the switch.
                                    synchronized (LOCK) {
                                        if (queue.isEmpty()) {
                                            Thread.sleep(10L);
                                            break;
                                        }
                                        DataInfo info = queue.poll();
                                        Log.d(TAG, "process currentSid:" + currentSid + ";sid:" + sid + ";state:" + state + ";info:" + info.getIndex());
                                        // A negative index marks the end of the stream: the
                                        // remaining partial text is collected and recognition is
                                        // closed, which moves this current task to ASR_END.
                                        if (info.getIndex() < 0) {
                                            _takeAsrResult(false);
                                            _doEndASR(sid);
                                            break;
                                        }
                                        Log.d(TAG, "process currentSid:" + currentSid + ";sid:" + sid + info.getIndex() + ";;data:" + Arrays.toString(info.getData()));
                                        OfflineASR.insertData(info.getData());
                                        // 获取结果
                                        _takeAsrResult(false);
                                    }
                                }
                                break;
                            // Any other state, for instance an INIT_* value, ends the loop.
                            default:
                                keepLive = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An error ends the task only while it is still current, so a superseded
                        // task does not overwrite the newer task's state.
                        if (TextUtils.equals(
                                sid,
                                currentSid)) {
                            _setEndProcess();
                        }
                    }
                }
                // Runs once per task after its loop, including for superseded tasks.
                callback.onEnd();
            }
        });
    }

    /**
     * Marks the active task finished and runs waiting tasks, such as a controller's deferred
     * re-initialization.
     */
    private void _setEndProcess() {
        state = PROCESS_END;
        printLog();
        waitingForInitialize.processAllOnce();
    }

    /**
     * If recognition is already ending or ended, it only finishes the process when sid has been
     * superseded. Otherwise it calls endAsr: a still-current sid moves to ASR_END, so the worker
     * collects the final text and translates. A superseded sid goes straight to PROCESS_END and
     * skips translation; for example, start passes the old sid after switching, so the old task
     * ends untranslated.
     */
    private void _doEndASR(String sid) {
        Log.d(TAG, "_doEndASR state:" + state + ";sid:" + sid);
        if (state >= ASR_ENDING) {
            if (state < PROCESS_END && !TextUtils.equals(sid, currentSid)) {
                _setEndProcess();
            }
            printLog();
            return;
        }
        state = ASR_ENDING;
        printLog();
        try {

            Log.d(TAG, "before endAsr");

            OfflineASR.endAsr();

            Log.d(TAG, "after endAsr");

            if (TextUtils.equals(sid, currentSid)) {
                state = ASR_END;
                printLog();
            } else {
                _setEndProcess();
            }
        } catch (Exception e) {
            Log.d(TAG, "endAsr exception:" + e.getMessage());
            e.printStackTrace();
            _setEndProcess();
        }
    }

    /**
     * 翻译接口，用于有道的离线翻译前重置数据.
     *
     *
     * @param sid      翻译的唯一性标识，用于离线任务之间不相互干预.
     * @param callback 翻译完成回调接口.
     * @return 接口调用结果码:
     *         STATE_START_DONE翻译流程开始;
     *         STATE_START_SAME 无效翻译开始;
     *         STATE_START_FAIL 未初始化.
     */
    public synchronized int start(final String sid, final TranslateCallback callback) {
        Log.d(TAG, "start sid:" + sid);
        // Below INIT_END means nothing is loaded or loading is still running.
        if (state < INIT_END) {
            return STATE_START_FAIL;
        }
        // Equal sids, including two nulls, are ignored, so stop on an engine with no active sid
        // does nothing.
        if (TextUtils.equals(sid, currentSid)) {
            return STATE_START_SAME;
        }
        // A running task is superseded. The sid is switched before _doEndASR so the old task ends
        // without translation, and the old queue is detached so process cannot reach it.
        if (!TextUtils.isEmpty(currentSid)) {
            synchronized (LOCK) {
                currentQueue = null;
                String currentSid_ = currentSid;
                currentSid = sid;
                _doEndASR(currentSid_);
            }
        } else {
            currentSid = sid;
        }
        // Without a callback (stop), no new task starts and state stays where _doEndASR left it.
        if (callback != null) {
            if (currentQueue == null) {
                currentQueue = new ConcurrentLinkedQueue<DataInfo>();
            }
            synchronized (LOCK) {
                state = PROCESS_BEGIN;
                printLog();
            }
            // The new task's loop starts on processExecutor only after the old loop has left it.
            startQueue(sid, currentQueue, callback);
        }
        return STATE_START_DONE;
    }

    /**
     * Accepts chunks only from PROCESS_BEGIN through ASR_BEGIN (10 to 20) and only for the current
     * sid; chunks arriving once recognition is ending, for example in state 21, are refused.
     */
    public boolean process(DataInfo i) {
        Log.d(TAG, "process index:" + i.getIndex() + ";state:" + state);
        // Read once so that a concurrent start replacing or clearing currentQueue cannot change
        // the queue between the check and the offer.
        ConcurrentLinkedQueue<DataInfo> queue = currentQueue;
        if (state < PROCESS_BEGIN || state >= ASR_ENDING || !TextUtils.equals(i.getSid(), currentSid) || queue == null) {
            return false;
        }
        Log.d(TAG, "before offer:" + i.getIndex());
        queue.offer(i);
        Log.d(TAG, "state == PROCESS_BEGIN:" + (state == PROCESS_BEGIN));
        // The first accepted chunk starts recognition. The state is rechecked under LOCK so only
        // one caller runs startAsr, and the chunk is already queued for the worker.
        if (state == PROCESS_BEGIN) {
            synchronized (LOCK) {
                if (state == PROCESS_BEGIN) {
                    try {

                        Log.d(TAG, "before startAsr");

                        OfflineASR.startAsr(true);

                        Log.d(TAG, "after startAsr");

                        state = ASR_BEGIN;
                        printLog();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Ends the active task without starting another; returns STATE_START_FAIL before
     * initialization and STATE_START_SAME when no sid is active.
     */
    public int stop() {
        return start(null, null);
    }

    public String getCurrentSid() {
        return currentSid;
    }

    public int getState() {
        return state;
    }
}
