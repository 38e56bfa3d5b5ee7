/*
 * Android recognition service that turns each start-listening request into a ReqTask run on one
 * background thread, where it asks the Console for a request and polls it for notices until
 * canceled. Each notice key is mapped to an integer event code sent to the caller's Callback, and
 * failures become an error event carrying message, ids, command and sid. The service keeps a map
 * from Callback to its latest task so stop and cancel calls can reach it. onCreate must run first
 * to build the Console and args helper, and onDestroy cancels every task and shuts the worker
 * thread down.
 */
package com.cm.speech.asr;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.ashmem.log.RuntimeUtil;
import com.cm.speech.http.Result;

import app.speech.audio.NetConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpeechRecognitionService extends RecognitionService {
    public static final String TAG = "SpeechRecognitionService";

    public static final String SDK_VERSION = "2.1.0.2";
    public static final String SDK_NAME = "cm_speech_asr";
    public Console mConsole;

    public UserArgsHelper mUserArgsHelper;

    static {
        try {
            RecognitionService.isLoadLibrary = true;
        } catch (UnsatisfiedLinkError e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Returns the SDK_VERSION constant and needs no instance of the service.
     */
    public static String getVersion() {

        return SDK_VERSION;
    }


    /**
     * Keyed by Callback, so a second start with the same listener replaces the earlier entry;
     * onDestroy sets it to null, so any later start, stop or cancel call would throw.
     */
    public HashMap<Callback, ReqTask> mReqTasks = new HashMap<>();

    /**
     * Cancels every tracked task, not only the one for the given listener, and then empties the
     * map.
     */
    @Override
    public void onCancel(Callback listener) {
        Iterator<ReqTask> iterator = mReqTasks.values().iterator();
        while (iterator.hasNext()) {
            ReqTask next = iterator.next();
            if (next != null) {
                next.cancel();
            }
        }
        mReqTasks.clear();
        CLog.d(TAG, String.format("onCancel"));
    }

    /**
     * Fails fast with an AndroidRuntimeException if this instance was already set up or if the
     * manifest exports the service; a missing ServiceInfo is only logged and setup still
     * completes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CLog.e(TAG, "sdk_version=" + SDK_VERSION
                + " git hash:");

        RuntimeUtil.setAppContext(getApplicationContext());

        // mConsole is set once below, so reaching this with a value means onCreate ran twice on
        // the same instance.
        if (mConsole != null) {
            throw new AndroidRuntimeException("asr service has been initialed");
        }
        mConsole = new Console(getApplicationContext());

        mUserArgsHelper = new UserArgsHelper(this);

        try {
            PackageManager packageManager = getPackageManager();
            ComponentName componentName = new ComponentName(getPackageName(), getClass().getName());
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName,
                    PackageManager.GET_META_DATA);
            // Only a service declared with android:exported true reaches this throw, which stops
            // creation at startup.
            if (serviceInfo.exported) {
                throw new AndroidRuntimeException(getClass().getName() +
                        ", please set 'android:exported' to false in AndroidManifest.xml");
            }
        } catch (PackageManager.NameNotFoundException e) {
            CLog.u("exception", e.getMessage());
        }
        CLog.i(TAG, "service create,--git hash--: ");
    }


    /**
     * Order matters: tasks are canceled so their polling loops end, then shutdownNow interrupts
     * the worker thread, then the map and the static reflection fields are released.
     */
    @Override
    public void onDestroy() {
        CLog.d(TAG, "onDestroy: ");
        Iterator<ReqTask> iterator = mReqTasks.values().iterator();
        while (iterator.hasNext()) {
            ReqTask next = iterator.next();
            if (next != null) {
                next.cancel();
            }
        }
        mReqTasks.clear();
        executorService.shutdownNow();
        mReqTasks = null;
        // method and field are static, so clearing them here affects every instance of this class
        // in the process.
        field = null;
        method = null;


        CLog.d(TAG, "onDestroy");

        super.onDestroy();
    }


    /**
     * START_STICKY tells the system to recreate the service after it is killed, instead of leaving
     * it stopped.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }


    public static Method method;
    public static Field field;


    /**
     * One worker thread, so tasks run strictly one after another in submit order; a new task only
     * begins once the previous run loop has returned. Threads are named request-task#0,
     * request-task#1 and so on from the counter.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public final AtomicInteger atomicInteger = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "request-task#" + atomicInteger.getAndIncrement());
        }
    });

    /**
     * Cancels running tasks so the single worker becomes free for the new one, but does not remove
     * them from the map; only the entry for this listener is overwritten.
     */
    @Override
    public void onStartListening(final Intent intent, final Callback listener) {
        initListener(listener);
        Iterator<ReqTask> iterator = mReqTasks.values().iterator();
        while (iterator.hasNext()) {
            ReqTask next = iterator.next();
            if (next != null) {
                next.cancel();
            }
        }
        // The client id and secret are copied into static NetConfig fields and removed from the
        // intent before the task is built, so the task and the args parser never see them.
        NetConfig.clientSecret=intent.getStringExtra("asrClientSecret");
        intent.removeExtra("asrClientSecret");
        NetConfig.clientId=intent.getStringExtra("asrClientId");
        intent.removeExtra("asrClientId");

        ReqTask reqTask = new ReqTask(intent, listener);
        executorService.submit(reqTask);
        mReqTasks.put(listener, reqTask);
        CLog.d(TAG, String.format("onStartListening"));
    }

    /**
     * Unlike onCancel, this only affects the listener's own task and keeps it in the map.
     */
    @Override
    public void onStopListening(Callback listener) {
        ReqTask reqTask = mReqTasks.get(listener);
        if (reqTask != null) {
            reqTask.stop();
        }
        CLog.d(TAG, String.format("onStopListening"));
    }

    private void startForeground() {
    }

    /**
     * One recognition session: cmd picks "wakeup" or "asr" mode, req is the Console request, and
     * the volatile canceled flag lets onCancel and onDestroy on another thread end the polling
     * loop.
     */
    class ReqTask implements Runnable {
        public Intent intent;
        public Callback listener;
        public String cmd;
        public IReq req;

        public volatile boolean canceled;

        /**
         * Setting canceled before req.cancel(true) means an error raised by that cancellation is
         * dropped, because error() returns early on the flag.
         */
        public void cancel() {
            this.canceled = true;
            if (req != null) {
                req.cancel(true);
            }
        }

        public boolean isCanceled() {
            return canceled;
        }

        public ReqTask(Intent intent, Callback listener) {
            this.intent = intent;
            this.listener = listener;
        }

        @Override
        public void run() {
            String initArgs = null;
            try {
                initArgs = mUserArgsHelper.parseArgs(intent);
                CLog.i(TAG, "asr init args:" + initArgs);
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
            }

            boolean isWakeup = intent != null && intent.getBooleanExtra("wakeup_mode", false);
            if (isWakeup) {
                cmd = "wakeup";
            } else {
                cmd = "asr";
            }

            try {
                req = mConsole.askReq(cmd, initArgs == null ? "" : initArgs);
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                error(e, cmd, canceled);
                return;
            }

            // Each Throwable thrown while polling or handling a notice is reported through error()
            // and the loop keeps going; only canceled ends it, so a task that is stopped but not
            // canceled keeps polling.
            while (!canceled) {
                try {
                    Info info = req.notice();
                    if (info != null) {
                        handleInfo(info);
                    }
                } catch (Throwable throwable) {
                    CLog.u("exception", throwable.getMessage());
                    try {
                        error(throwable, cmd, canceled);
                    } catch (Exception e) {
                        CLog.u("exception", e.getMessage());
                    }
                }
            }
        }

        /**
         * The canceled parameter is a snapshot passed by the caller, not a fresh read of the
         * field. Example: an ExceptionResult supplies its exception, sid and errorNo; a plain
         * Throwable leaves sid null and errorId 0; any other object, including null from
         * asr.finish, is wrapped in a new Exception whose message appends it to the
         * unexpected-error descriptor.
         */
        private void error(Object error, String cmd, boolean canceled) {
            if (canceled) {
                return;
            }
            String sid = null;
            int errorId = 0;
            Throwable throwable;
            if (error instanceof Result.ExceptionResult) {
                final Result.ExceptionResult exceptionResult = (Result.ExceptionResult) error;
                throwable = exceptionResult.getException();
                sid = exceptionResult.sid;
                errorId = exceptionResult.errorNo;
            } else if (error instanceof Throwable) {
                throwable = (Throwable) error;
            } else {
                throwable = new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_EXPECTED + error));
            }

            String mesEr = throwable.getMessage();
            // The message is turned into a string with empty-string concatenation so a null
            // message does not break the lookups.
            int errorSystemAndroidID = Er.getErrorSystemAndroidID("" + mesEr);
            int errorMainID = Er.getErrorMainID(mesEr + "");
            if (0 != errorId) {
                Er.getErrorID(mesEr + "");
            }

            // A system id of -1 means no match, so event 10016 is sent only when the message maps
            // to one; event 10002 below is sent in every case that passes the canceled check.
            if (errorSystemAndroidID != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode",
                        errorSystemAndroidID
                );
                writeEvent(10016, bundle);
            }

            Bundle bundle = new Bundle();
            bundle.putString("asr_error", throwable.getMessage());
            bundle.putInt("asr_error_main_id", errorMainID);
            bundle.putInt("asr_error_id", errorId);
            bundle.putString("cmd", cmd);
            bundle.putString("sid", sid);
            writeEvent(10002, bundle);
        }


        /**
         * Translates a notice key into a callback event; unknown keys are ignored. For begin, end
         * and wakeup.result a non-Bundle value still sends the event with a null Bundle, while for
         * speech.data and result.partial a non-Bundle value is dropped.
         */
        private void handleInfo(Info info) {
            String key = info.getKey();
            Object value = info.getValue();
            CLog.d(TAG, "service.key!" + key);
            if ("asr.ready".equals(key)) {
                writeEvent(10009, null);
            } else if ("asr.speech.begin".equals(key)) {
                if (value == null || !(value instanceof Bundle)) {
                    writeEvent(10010, null);
                } else {
                    Bundle results = (Bundle) value;
                    writeEvent(10010, results);
                }
            } else if ("asr.audio".equals(key)) {
                // The casts here and on exit, silence.end and the result timeouts throw
                // ClassCastException for a value of the wrong type, which run() catches and
                // reports through error().
                byte[] buf = (byte[]) info.getValue();
                Bundle bundle = new Bundle();
                bundle.putByteArray("audio", buf);
                writeEvent(10013, bundle);
            } else if ("asr.volume".equals(key)) {
                Bundle bundle = new Bundle();
                bundle.putFloat("volume", (Float) info.getValue());
                writeEvent(10012, bundle);
            } else if ("asr.speech.end".equals(key)) {
                if (value == null || !(value instanceof Bundle)) {
                    writeEvent(10011, null);
                } else {
                    Bundle results = (Bundle) value;
                    writeEvent(10011, results);
                }
            } else if ("asr.speech.data".equals(key)) {
                if (value != null && value instanceof Bundle) {
                    Bundle results = (Bundle) value;
                    writeEvent(10026, results);
                }
            } else if ("asr.result.partial".equals(key)) {
                if (value != null && value instanceof Bundle) {
                    Bundle results = (Bundle) value;
                    writeEvent(10015, results);
                }
            } else if ("asr.finish".equals(key)) {
                if (value == null || !(value instanceof Bundle)) {
                    error(value, cmd, canceled);
                } else {
                    Bundle results = (Bundle) value;
                    writeEvent(10014, results);
                }
            } else if ("exit".equals(key)) {
                writeEvent(10017, (Bundle) value);
            } else if ("network.disconnect".equals(key)) {
                writeEvent(10019, null);
            } else if ("wakeup.result.first.level".equals(key)) {
                writeEvent(10024, null);
            } else if ("wakeup.result".equals(key)) {
                if (value == null || !(value instanceof Bundle)) {
                    writeEvent(10005, null);
                } else {
                    Bundle results = (Bundle) value;
                    writeEvent(10005, results);
                }
            } else if ("speech.timeout".equals(key)) {
                writeEvent(10020, null);
            } else if ("silence.end".equals(key)) {
                writeEvent(10018, (Bundle) value);
            } else if ("wakeup.oneshort".equals(key)) {
                writeEvent(10006, null);
            } else if ("wakeup.oneshort.not".equals(key)) {
                writeEvent(10007, null);
            } else if ("result.short.timeout".equals(key)) {
                writeEvent(10021, (Bundle) value);
            } else if ("result.final.timeout".equals(key)) {
                writeEvent(10022, (Bundle) value);
            } else if ("result.long.other".equals(key)) {
                writeEvent(10023, (Bundle) value);
            }
        }

        /**
         * 写回调事件。
         */
        private void writeEvent(int x, Bundle bundle) {
            try {
                listener.onEvent(x, bundle);
                CLog.d(TAG, "service.event!" + x);
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                CLog.w(TAG, e + "");
            }
        }

        /**
         * Cancels the request with false and leaves canceled unset, so run() keeps polling and can
         * still pass on the notices that follow.
         */
        public void stop() {
            if (req != null) {
                req.cancel(false);
            }
        }
    }

    public void initListener(Callback mListener) {
    }


}
