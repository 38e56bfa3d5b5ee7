/*
 * Acts as a client-side proxy that binds to SpeechRecognitionService and forwards recognition
 * control, audio and settings over the ISpeechRecognizerBinder interface. Each setter packs its
 * value into a Bundle inside a Message. putMessage either holds that Message in mPendingTasks
 * while no service is bound, or posts it to mHandler, whose handleMessage unpacks the Bundle and
 * calls the matching handle* method on the service. startListening binds on first use. When the
 * connection arrives, queued messages run first, then the listener is registered and listening
 * starts with the saved intent. Service events reach the caller's RecognitionListener through
 * RecognitionListenerBinder, and RemoteExceptions are logged, not rethrown.
 */
package com.cm.speech.asr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognitionListener;
import android.util.Log;

import com.cm.speech.ASRContext;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.ashmem.log.RuntimeUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This class provides access to the speech recognition service. Do not instantiate this class
 * directly, instead, call {@link SpeechRecognizer#createSpeechRecognizer(Context)}.
 */
public class SpeechRecognizer {

    /** Debugging. */
    public static String TAG = "SpeechRecognizer";

    /**
     * Message "what" codes shared by the setters and handleMessage. Each setter's Bundle key must
     * match the key its case reads, or the handler gets a default value (null, false, 0).
     */
    public static final int MSG_START = 1;
    public static final int MSG_SET_QNETURL = 2;
    public static final int MSG_SET_HOST = 3;
    public static final int MSG_SET_PTC = 4;
    public static final int MSG_ENABLE_LOCATION = 5;
    public static final int MSG_DISABLE_LISTENER = 6;
    public static final int MSG_SET_WAKEUP_THRESH = 7;
    public static final int MSG_SET_PARAMS = 8;
    public static final int MSG_SET_ENGINE_TYPE = 9;
    public static final int MSG_ON_EVENT = 10;
    public static final int MSG_SET_MT = 11;
    public static final int MSG_SET_PROTOCOL = 12;
    public static final int MSG_SET_USE_H2 = 14;
    public static final int MSG_SET_SERVER_URL =15;
    public static final int MSG_SET_LANGUAGE = 16;
    public static final int MSG_SET_VAD = 17;
    public static final int MSG_SET_LOG_DIR = 18;
    public static final int MSG_SET_DECODE_PARAM= 19;

    /** The actual RecognitionService endpoint  */
    public ISpeechRecognizerBinder mService;

    /** Context with which the Service is bound to. */
    public final Context mContext;

    /** Component to direct service intent to. */
    public final ComponentName mServiceComponent;

    /** Handler that will execute the main tasks. */
    public final Handler mHandler = new Handler() {
        // The Handler is built without a Looper argument, so it uses the Looper of the thread that
        // constructs this SpeechRecognizer. That thread must have one.
        @Override
        public void handleMessage(Message msg) {
            // Every case but MSG_ON_EVENT casts msg.obj to a Bundle and reads one or two keys. A
            // code with no case, such as MSG_START, falls through and does nothing.
            switch (msg.what) {

                case MSG_SET_QNETURL:
                    handleSetQNetUrl(((Bundle)msg.obj).getString("qnetUrl"));
                    break;

                case MSG_SET_HOST:
                    handleSetHost(((Bundle)msg.obj).getString("host"));
                    break;

                case MSG_SET_PTC:
                    handleSetPtc(((Bundle)msg.obj).getString("ptc"));
                    break;

                case MSG_ENABLE_LOCATION:
                    handleEnableLocation(((Bundle)msg.obj).getBoolean("enable"));
                    break;

                case MSG_DISABLE_LISTENER:
                    handleDisableAsrListener(((Bundle) msg.obj).getBoolean("enable"));
                    break;

                // Both values come from the same Bundle. A missing key yields 0 and 0.0f rather
                // than an error.
                case MSG_SET_WAKEUP_THRESH:
                    handleSetWakeupThresh(((Bundle) msg.obj).getInt("id"), ((Bundle) msg.obj).getFloat("thresh"));
                    break;

                case MSG_SET_LANGUAGE:
                    handleSetLanguage(((Bundle)msg.obj).getInt("language"));
                    break;

                case MSG_SET_PARAMS:
                    handleSetParams(((Bundle)msg.obj).getString("params"));
                    break;

                case MSG_SET_ENGINE_TYPE:
                    handleSetEngineType(((Bundle)msg.obj).getString("type"));
                    break;

                case MSG_SET_LOG_DIR:
                    handleSetLogDir(((Bundle)msg.obj).getString("logDir"));
                    break;

                case MSG_SET_VAD:
                    handleSetVad(((Bundle)msg.obj).getBoolean("vad"));
                    break;

                // Unlike the other codes, this one carries the event type in arg1 and passes the
                // whole Bundle on unchanged.
                case MSG_ON_EVENT:
                    handleOnEvent(msg.arg1, (Bundle)msg.obj);
                    break;

                case MSG_SET_MT:
                    handleSetMT(((Bundle)msg.obj).getString("mt"));
                    break;

                case MSG_SET_PROTOCOL:
                    handleSetProtocol(((Bundle)msg.obj).getString("protocol"));
                    break;

                case MSG_SET_USE_H2:
                    handleSetUseH2(((Bundle)msg.obj).getBoolean("useH2"));
                    break;

                case MSG_SET_SERVER_URL:
                    handleSetServerUrl(((Bundle)msg.obj).getString("url"));
                    break;

                case MSG_SET_DECODE_PARAM:
                    handleSetDecodeParams(((Bundle) msg.obj).getString("decodeParams"));
                    break;

            }
        }
    };

    /**
     * Every handle* method has the same shape. With no bound service it logs and drops the call;
     * otherwise it calls the binder and logs any RemoteException. They run from mHandler after a
     * connection exists, or inline from onServiceConnected while the queue is drained.
     */
    private void handleSetDecodeParams(String decodeParams) {
        if (!checkOpenConnection()) return;

        try {
            mService.setDecodeParam(decodeParams);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Public handle* methods can be called directly, bypassing putMessage. Called that way before
     * the service connects, the value is lost instead of queued.
     */
    public void handleSetLanguage(int language) {
        if (!checkOpenConnection()) return;

        try {
            mService.setLanguage(language);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void handleSetVad(boolean vad) {
        if (!checkOpenConnection()) return;

        try {
            mService.setVad(vad);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void handleSetUseH2(boolean useH2) {
        if (!checkOpenConnection()) return;

        try {
            mService.setUseH2(useH2);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void handleSetServerUrl(String url) {
        if (!checkOpenConnection()) return;

        try {
            mService.setServerUrl(url);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * The check reads mService at call time. After a disconnect mService is null again, so later
     * settings queue until the next connection. Once bound, messages are posted, so they run later
     * on the handler's thread, not inline.
     */
    private void putMessage(Message msg) {
        if (mService == null) {
            // The LinkedList is unbounded. Calling the same setter twice before connecting queues
            // both, and replaying in order means the last value wins.
            mPendingTasks.offer(msg);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /** The connection to the actual service */
    public Connection mConnection;

    /** Binder of the recognition listener */
    public RecognitionListenerBinder mListener = new RecognitionListenerBinder();

    /** The Intent passed to the service when listening starts */
    public Intent recognizerIntent;

    /**
     * Binder stub handed to the service in register. It forwards every event to the listener set
     * by setRecognitionListener.
     */
    private class RecognitionListenerBinder extends ISpeechRecognizerListener.Stub {

        public RecognitionListener mInternalListener;
        @Override
        public void onEvent(int eventType, Bundle params) throws RemoteException {
            CLog.d(TAG, "binder onEvent!!!!: "+eventType);
            // setRecognitionListener must run before events arrive, since a null mInternalListener
            // here throws NullPointerException.
            mInternalListener.onEvent(eventType, params);
        }
    };

    /** Queue of pending messages to execute once the service is connected */
    public final Queue<Message> mPendingTasks = new LinkedList<Message>();

    /**
     * Basic ServiceConnection that records the mService variable. On connection it flushes the
     * pending messages, registers the listener and starts listening.
     */
    private class Connection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            CLog.d(TAG, "SpeechRecognition ServiceConnected------->");
            // mService is assigned before the queue is drained so that each replayed handle*
            // passes checkOpenConnection.
            mService = ISpeechRecognizerBinder.Stub.asInterface(service);
            while (!mPendingTasks.isEmpty()) {
                // The queued settings are handled here, before register and startListening below,
                // so the first session already uses them.
                mHandler.dispatchMessage(mPendingTasks.poll());
            }
            // Uses the intent saved by startListening. If register throws, startListening is
            // skipped for this connection.
            try {
                mService.register(mListener);
                mService.startListening(recognizerIntent);
            } catch (RemoteException e) {
                CLog.u("exception", e.getMessage());
            }
        }

        /**
         * Clearing mConnection too makes the next startListening call bind again rather than talk
         * to a stale connection.
         */
        public void onServiceDisconnected(ComponentName name) {
            CLog.d(TAG, "SpeechRecognition ServiceDisConnected------->");
            mService = null;
            mConnection = null;
        }
    };

    // 主线程检查当前不做任何处理
    public static void checkIsCalledFromMainThread() {
    }

    /**
     * Same path as the binder callback, with the same need for a listener to be set.
     */
    private void handleOnEvent(int eventType, Bundle params) {
        mListener.mInternalListener.onEvent(eventType, params);
    }

    /**
     * Creates a new speech recognizer.
     *
     * @param context in which to create the recognizer
     */
    public static SpeechRecognizer createSpeechRecognizer(final Context context) {
        return createSpeechRecognizer(context, null);
    }

    /**
     * A null context is rejected before RuntimeUtil gets it. The component is only stored in
     * mServiceComponent; bind targets SpeechRecognitionService by class.
     */
    public static SpeechRecognizer createSpeechRecognizer(final Context context, final ComponentName serviceComponent) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null)");
        }

        RuntimeUtil.setAppContext(context);
        RuntimeUtil.initProcessInfo();

        return new SpeechRecognizer(context, serviceComponent);
    }

    /**
     * Calling the constructor directly skips the RuntimeUtil setup that the factory performs.
     */
    public SpeechRecognizer(final Context context, final ComponentName serviceComponent) {
        mContext = context;
        mServiceComponent = serviceComponent;
    }

    public void setRecognitionListener(RecognitionListener listener) {
        mListener.mInternalListener = listener;
    }

    public void startListening(Intent recognizerIntent) {
        if (recognizerIntent == null) throw new IllegalArgumentException("intent must not be null");

        // Saved so that onServiceConnected can start the first session with this intent once the
        // bind completes.
        this.recognizerIntent = recognizerIntent;
        // mService is also null while a bind is still pending. So a second call before the
        // connection arrives unbinds the pending Connection, then creates a fresh one and binds
        // again.
        if(this.mService == null) {
            if (this.mConnection != null) {
                mContext.unbindService(this.mConnection);
            }
            this.mConnection = null;
        }
        // After the block above, a non-null mConnection implies a non-null mService, so the else
        // branch reuses the live service.
        if (mConnection == null) { // first time connection
            // Binding is asynchronous. Listening actually starts later, in onServiceConnected.
            bind();
        } else {
            if (!checkOpenConnection()) return;

            try {
                mService.startListening(recognizerIntent);
            } catch (RemoteException e) {
                CLog.u("exception", e.getMessage());
            }
        }
    }

    /**
     * Stops listening for speech.
     */
    public void stopListening() {

        // Not queued. Before the connection arrives this only logs an error and returns.
        if (!checkOpenConnection()) return;

        try {
            mService.stopListening();
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Cancels the speech recognition.
     */
    public void cancel() {

        if (!checkOpenConnection()) return;

        try {
            mService.cancel();
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Passes incoming audio data to the service.
     *
     * @param vad_status
     * @param data_status
     * @param buffer
     * @param len
     */
    public void onReceiveData(int vad_status, int data_status,byte[] buffer, int len) {
        // Has no connection check and catches only RemoteException, so it must be called only
        // after the service is connected. Otherwise a null mService throws NullPointerException to
        // the caller.
        try {
            mService.offerAudioData(vad_status, data_status ,buffer, len);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Additional params of the recognition request
     *
     * @param params
     */
    public void setUserParams(String params) {
        checkIsCalledFromMainThread();

        // Message.obtain sets mHandler as the target, so the same Message can either wait in the
        // queue or be sent. Either way it ends up in handleMessage.
        Bundle bundle = new Bundle();
        bundle.putString("params", params);
        putMessage(Message.obtain(mHandler, MSG_SET_PARAMS, bundle));
    }

    private void handleSetParams(String params) {
        if (!checkOpenConnection()) return;

        try {
            mService.setUserParams(params);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * 设置asr-engine类型
     */
    public void setEngineType(ASRContext.EngineType type) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        // toString turns the enum into the string the service receives. A null type throws
        // NullPointerException here, before anything is queued.
        bundle.putString("type", type.toString());
        putMessage(Message.obtain(mHandler, MSG_SET_ENGINE_TYPE, bundle));
    }

    private void handleSetEngineType(String type) {
        if (!checkOpenConnection()) return;

        try {
            mService.setEngineType(type);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * 针对唤醒引擎，不同阈值的场景唤醒指标。
     */
    public void setWakeupThresh(int num, float thresh) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        // The keys "id" and "thresh" must match what case MSG_SET_WAKEUP_THRESH reads.
        bundle.putInt("id", num);
        bundle.putFloat("thresh", thresh);
        putMessage(Message.obtain(mHandler, MSG_SET_WAKEUP_THRESH, bundle));
    }

    private void handleSetWakeupThresh(int num, float thresh) {
        if (!checkOpenConnection()) return;

        try {
            mService.setWakeupThresh(num, thresh);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * 设置执行asr listener
     */
    public void setDisableAsrListener(boolean enable) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", enable);
        putMessage(Message.obtain(mHandler, MSG_DISABLE_LISTENER, bundle));
    }

    /**
     * Passes the flag straight through to setDisableListener, unchanged.
     */
    public void handleDisableAsrListener(boolean enable) {
        if (!checkOpenConnection()) return;

        try {
            mService.setDisableListener(enable);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     *  Set QNetUrl
     * @param url
     */
    public void setQNetUrl(String url) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putString("qnetUrl", url);
        putMessage(Message.obtain(mHandler, MSG_SET_QNETURL, bundle));
    }

    public void handleSetQNetUrl(String url) {
        if (!checkOpenConnection()) return;

        try {
            mService.setQNetUrl(url);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Set ASR host
     * @param host
     */
    public void setHost(String host) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putString("host", host);
        putMessage(Message.obtain(mHandler, MSG_SET_HOST, bundle));
    }

    public void handleSetHost(String host) {
        if (!checkOpenConnection()) return;

        try {
            mService.setHost(host);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Set ptc
     * @param ptc
     */
    public void setServerPtc(String ptc) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putString("ptc", ptc);
        putMessage(Message.obtain(mHandler, MSG_SET_PTC, bundle));
    }

    public void handleSetPtc(String ptc) {
        if (!checkOpenConnection()) return;

        try {
            mService.setServerPtc(ptc);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * 是否发送地理位置信息
     *
     * @param enable
     */
    public void enableLocation(boolean enable) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", enable);
        putMessage(Message.obtain(mHandler, MSG_ENABLE_LOCATION, bundle));
    }

    public void handleEnableLocation(boolean enable) {
        if (!checkOpenConnection()) return;

        try {
            mService.enableLocation(enable);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void setMT(String mt) {
        checkIsCalledFromMainThread();

        Bundle bundle = new Bundle();
        bundle.putString("mt", mt);
        putMessage(Message.obtain(mHandler, MSG_SET_MT, bundle));
    }

    public void handleSetMT(String mt) {
        if (!checkOpenConnection()) return;

        try {
            mService.setMT(mt);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * This and the setters below skip checkIsCalledFromMainThread. That method is empty, so they
     * queue and dispatch exactly like the others.
     */
    public void setLanguage(int language) {
        Bundle bundle = new Bundle();
        bundle.putInt("language", language);
        putMessage(Message.obtain(mHandler, MSG_SET_LANGUAGE, bundle));
    }

    /**
     * Set ASR protocol
     * @param protocol
     */
    public void setProtocol(String protocol) {
        Bundle bundle = new Bundle();
        bundle.putString("protocol", protocol);
        putMessage(Message.obtain(mHandler, MSG_SET_PROTOCOL, bundle));
    }

    public void handleSetProtocol(String protocol) {
        if (!checkOpenConnection()) return;

        try {
            mService.setProtocol(protocol);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void setUseH2(boolean useH2) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("useH2", useH2);
        putMessage(Message.obtain(mHandler, MSG_SET_USE_H2, bundle));
    }

    public void setServerUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        putMessage(Message.obtain(mHandler, MSG_SET_SERVER_URL, bundle));
    }

    public void setVad(boolean vad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("vad", vad);
        putMessage(Message.obtain(mHandler, MSG_SET_VAD, bundle));
    }

    /**
     * Set log dir
     * @param logDir
     */
    public void setLogDir(String logDir) {

        Bundle bundle = new Bundle();
        bundle.putString("logDir", logDir);
        putMessage(Message.obtain(mHandler, MSG_SET_LOG_DIR, bundle));
    }

    private void handleSetLogDir(String logDir) {
        if (!checkOpenConnection()) return;

        try {
            mService.setLogDir(logDir);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Not queued and not logged. Without a bound service the words are silently dropped.
     */
    public void updateAwakenWord (String words) {
        if(mService != null) {
            try {
                mService.updateAwakenWord(words);
            } catch (RemoteException e) {
                CLog.u("exception", e.getMessage());
            }
        }
    }

    /**
     * resume audio to continue wakeup
     */
    public void resume() {
        // Direct call, not queued, so it has effect only while connected.
        if (!checkOpenConnection()) return;

        try {
            mService.resume();
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * Pauses or unpauses the audio.
     */
    public void pause(boolean paused) {
        // Same rule as resume: dropped with an error log before the connection arrives.
        if (!checkOpenConnection()) return;

        try {
            mService.pause(paused);
        } catch (RemoteException e) {
            CLog.u("exception", e.getMessage());
        }
    }

    public void setDecodeParam(String decodeParam) {
        Bundle bundle = new Bundle();
        bundle.putString("decodeParams", decodeParam);
        putMessage(Message.obtain(mHandler, MSG_SET_DECODE_PARAM, bundle));
    }

    /**
     * Unbinds from the recognition service.
     */
    public void destroy() {
        // Unbinds only if a bind was started, then clears both fields so a later startListening
        // binds fresh. mPendingTasks is not cleared, so any queued settings replay on the next
        // connection.
        if (mConnection != null) {
            mContext.unbindService(mConnection);
        }
        mService = null;
        mConnection = null;
    }

    /**
     * Binds to the recognition service.
     */
    private void bind() {
        // Callers reach here only with mConnection null, so each bind gets a new Connection.
        if (mConnection == null) {
            mConnection = new Connection();
        }

        Intent serviceIntent = new Intent(mContext, SpeechRecognitionService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. On failure both fields are
        // cleared so the next startListening tries to bind again.
        if (!mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            CLog.e(TAG, "bind service failed!");
            mService = null;
            mConnection = null;
        }
        Log.e(TAG, "bind service!");
    }

    /**
     * Checks whether the service handle is initialized.
     *
     * @return true if the service mService is running, false otherwise.
     */
    private boolean checkOpenConnection() {
        // Only mService counts. A pending bind, with mConnection set but mService still null,
        // reports as not connected.
        if (mService != null)
            return true;
        CLog.e(TAG,"not connected to the recognition service");
        return false;
    }

}
