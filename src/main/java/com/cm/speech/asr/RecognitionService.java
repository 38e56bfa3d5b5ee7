/*
 * Runs an Android service that exposes speech-recognition control over Binder and passes
 * recognition events back to one registered remote listener. Remote calls reach the inner binder,
 * which forwards start, stop and cancel to the subclass through a per-session Callback and stores
 * configuration in ASRContext and other shared settings. Callback posts each event to mHandler,
 * which delivers it to the current listener on the handler's thread, so events are sent out one at
 * a time and in order. Setting a host also starts a shared background task that re-resolves that
 * host's address every five minutes.
 */
package com.cm.speech.asr;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ASRContext;
import com.cm.speech.ashmem.log.CLog;

import app.speech.audio.AudioDataHelper;
import app.speech.audio.NetConfig;
import app.speech.audio.AudioQueue;
import app.speech.audio.LastChunk;
import app.speech.audio.PcmChunk;

import java.net.InetAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base service for speech recognition; subclasses implement starting, stopping and cancelling
 * the recognition, while events are forwarded to the registered listener.
 */
public abstract class RecognitionService extends Service {
    public final static String TAG = "RecognitionService";

    /**
     * Created in onCreate and returned by onBind, so it is null until the service has been
     * created.
     */
    public RecognitionServiceBinder mBinder;
    public static final int MSG_ON_EVENT = 1;

    /**
     * The one listener that receives events; a later register replaces it.
     */
    public ISpeechRecognizerListener mListener;
    public final RemoteCallbackList<ISpeechRecognizerListener> mCallbacks = new RemoteCallbackList<ISpeechRecognizerListener>();

    /**
     * Non-null while a session is active; startListening creates it and cancel or onDestroy clears
     * it.
     */
    public Callback mCurrentCallback = null;

    /**
     * Shared audio queue that receives chunks both from the helper below and from remote
     * offerAudioData calls.
     */
    public final AudioQueue mDataManager = AudioQueue.getInstance();

    /**
     * Every chunk the helper produces is added straight to the shared queue.
     */
    public AudioDataHelper mG7AudioDataHelper = new AudioDataHelper(new AudioDataHelper.AudioDataSender() {

        @Override
        public void sendAudioData(PcmChunk pcmChunk) {
            mDataManager.add(pcmChunk);

        }
    });

    /**
     * Reports whether the caller or this service holds the microphone permission; the listener
     * argument is not consulted.
     */
    private boolean checkPermissions(final ISpeechRecognizerListener listener) {
        CLog.d(TAG, "checkPermissions");
        if (PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)) {
            // mic permission granted
            return true;
        } else {
            Log.e(TAG, "call for recognition service without RECORD_AUDIO permissions");
            return false;
        }
    }

    /**
     * Handle given to the subclass for reporting events; the private constructor leaves only this
     * service able to create it.
     */
    public class Callback {
        private Callback() {
        }

        public void onEvent(int type, Bundle params) {
            CLog.d(TAG, "onEvent: " + type);
            // For event type 10005, any messages still queued are removed first, so older
            // undelivered events are dropped and this one is sent on its own.
            if (type == 10005) {
                clearMessages();
            }
            // The type is placed in both int arguments; the handler reads arg1 as the event code
            // and obj as the Bundle.
            Message.obtain(mHandler, MSG_ON_EVENT, type, type, params).sendToTarget();
        }

    }

    /**
     * Subclasses begin recognition here and report its progress through the given Callback.
     */
    public abstract void onStartListening(Intent recognizerIntent, Callback listener);

    public abstract void onCancel(Callback listener);

    public abstract void onStopListening(Callback listener);

    /**
     * isHostResolveInit belongs to each instance while the executor is static, so the guard in
     * hostRelove only holds within one instance.
     */
    public static boolean isLoadLibrary;
    public boolean isHostResolveInit = false;

    /**
     * One shared single-thread scheduler, so resolution runs never overlap.
     */
    public static ScheduledExecutorService hostResolveService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

        public AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dns resolve#" + count.getAndIncrement());
        }
    });

    /**
     * Starts periodic address resolution unless this instance has already started it and the
     * executor is still running.
     */
    private void hostRelove() {
        if (isHostResolveInit && !hostResolveService.isShutdown()) {
            CLog.d(TAG, "host resolve has been running");
            return;
        }
        isHostResolveInit = true;
        // cancel and onDestroy shut the executor down, so it is rebuilt here; the new one uses the
        // default thread factory and so loses the naming above.
        if (hostResolveService.isShutdown()) {
            hostResolveService = Executors.newSingleThreadScheduledExecutor();
        }
        hostResolveService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                CLog.d(TAG, "query host ......every 5min");
                // The host info is split on the literal sequence of three vertical bars; only the
                // first part, the host name, is resolved.
                String[] hostarray = ASRContext.hostInfo.split("\\|\\|\\|");
                try {
                    CLog.d(TAG, "hostarray0: " + hostarray[0]);
                    InetAddress address = InetAddress.getByName(hostarray[0]);
                    String host = address.getHostAddress();
                    // Stores the value back as name, separator, resolved address, which is the
                    // same shape the split above expects on the next run.
                    ASRContext.setHost(hostarray[0] + "|||" + host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1, 5 * 60, TimeUnit.SECONDS);
    }

    private final class RecognitionServiceBinder extends ISpeechRecognizerBinder.Stub {
        public RecognitionService mInternalService;

        public RecognitionServiceBinder(RecognitionService internalService) {
            mInternalService = internalService;
        }

        @Override
        public void startListening(Intent recognizerIntent) throws RemoteException {
            // A second start while a session exists is ignored; stopListening does not clear the
            // callback, so only cancel makes a new start possible.
            if (mCurrentCallback == null) {
                mCurrentCallback = new Callback();
                onStartListening(recognizerIntent, mCurrentCallback);

            }
        }

        @Override
        public void stopListening() throws RemoteException {
            // Stopping leaves the session's callback in place, so later events still reach the
            // listener.
            if (mCurrentCallback != null) {
                onStopListening(mCurrentCallback);
            } else {
                CLog.e(TAG, "stopListening called with no preceding startListening - ignoring");
            }
        }

        @Override
        public void cancel() throws RemoteException {
            if (mCurrentCallback != null) {
                onCancel(mCurrentCallback);
                mCurrentCallback = null;
            } else {
                CLog.e(TAG, "cancel called with no preceding startListening - ignoring");
            }

            // Cancel also stops the shared host resolution; a later setHost starts it again
            // through hostRelove.
            if (hostResolveService != null) {
                hostResolveService.shutdownNow();
            }
        }

        @Override
        public void pause(boolean disable) throws RemoteException {
            if (mCurrentCallback != null) {
                // Only acts during a session; otherwise the request is logged and dropped.
                AsrReq.disableVad(disable);
            } else {
                CLog.e(TAG, "pause called with no preceding startListening - ignoring");
            }
        }

        @Override
        public void resume() throws RemoteException {
            if (mCurrentCallback != null) {
                AsrReq.enableVad();
                // Events still queued from before the resume are discarded.
                clearMessages();
            } else {
                CLog.e(TAG, "resume called with no preceding startListening - ignoring");
            }
        }

        @Override
        public void register(ISpeechRecognizerListener cb) throws RemoteException {
            if (cb != null) {
                // A null listener is ignored, leaving the current one in place.
                mListener = cb;
            }
        }

        @Override
        public void unregister(ISpeechRecognizerListener cb) throws RemoteException {
            // Binders are compared rather than the objects themselves, since each remote call may
            // bring a different proxy for the same listener; a null argument clears the listener
            // unconditionally.
            if (cb == null || (mListener != null && mListener.asBinder() == cb.asBinder())) {
                mListener = null;
            }
        }

        @Override
        public void setServerUrl(final String url) throws RemoteException {
            CLog.i(TAG, "setServerUrl: " + url);
            ASRContext.setServerUrl(url);
        }

        @Override
        public void setUserParams(String params) throws RemoteException {
            ASRContext.setUserSemantics(params);
        }

        @Override
        public void setLanguage(int numLang) throws RemoteException {
            ASRContext.setLanguage(numLang);
        }

        @Override
        public void setServerPtc(String url) throws RemoteException {
            ASRContext.setServerPtc(url);
        }

        @Override
        public void setDecodeParam(String params) throws RemoteException {
            ASRContext.setDecoderParams(params);
        }

        @Override
        public void setDisableListener(boolean state) throws RemoteException {
            CLog.d(TAG, "setDisableListener: " + state);
            ASRContext.setCacheEnabled(state);
        }

        @Override
        public void enableLocation(boolean enable) throws RemoteException {
            CLog.d(TAG, "enableLocation: " + enable);
            ASRContext.setEnabled(enable);
        }

        @Override
        public void setEngineType(String engType) throws RemoteException {
            // Enum valueOf throws IllegalArgumentException for a name that matches no constant,
            // which then reaches the caller instead of changing the engine type.
            ASRContext.engineType = ASRContext.EngineType.valueOf(engType);
            CLog.d(TAG, "setEngineType: " + ASRContext.engineType.toString());
        }

        @Override
        public void setQNetUrl(String url) throws RemoteException {
            CLog.d(TAG, "setQnetUrl: " + url);
            ASRContext.setQnetServerUrl(url);
        }

        @Override
        public void setMT(String mt) throws RemoteException {
            CLog.d(TAG, "setMT() mt = " + mt);
            if (!TextUtils.isEmpty(mt)) {
                ASRContext.setQnetMt(mt);
            }
        }

        @Override
        public void setHost(final String host) throws RemoteException {
            CLog.d(TAG, "setHost() host = " + host);
            // An empty host is ignored and does not start resolution.
            if (!TextUtils.isEmpty(host)) {
                ASRContext.setHost(host);
                hostRelove();
            }
        }

        @Override
        public boolean isQnetEnable(final String bizId, int protocol) throws RemoteException {
            CLog.i(TAG, "isQnetEnable unsupport and return true!");
            // Always returns true whatever the arguments are.
            return true;
        }

        @Override
        public void setProtocol(final String protocol) throws RemoteException {
            if (!TextUtils.isEmpty(protocol)) {
                ASRContext.setQnetProtocol(protocol);
            }
        }

        @Override
        public void offerAudioData(int taskId, int index, byte[] data, int size) throws RemoteException {
            CLog.d(TAG, "service接收到数据：index为" + index);
            // type 2 marks the last chunk of audio
            if (taskId == 2) {
                // Each chunk keeps the caller's index and declared size alongside the data.
                mDataManager.add(new LastChunk(index, data, size));
            } else {
                mDataManager.add(new PcmChunk(index, data, size));
            }
        }


        @Override
        public void setUseH2(boolean enable) {
            CLog.i(TAG,"setUseH2:" + enable);
            NetConfig.useH2 = enable;
        }

        @Override
        public void setVad(boolean enable) throws RemoteException {
            CLog.i(TAG,"setVad:" + enable);
            AsrReq.openVad = enable;
        }

        @Override
        public void setLogDir(String logDir) {
            CLog.setLogDir(logDir);
        }

        @Override
        public void destroy() throws RemoteException {
        }

        @Override
        public void updateAwakenWord(String word) throws RemoteException {

        }

        @Override
        public void setWakeupThresh(int level, float threshold) throws RemoteException {

        }

    }

    public void clearMessages() {
        CLog.d(TAG, "clearMessages-------->");
        // A null token removes every pending message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        CLog.d(TAG, "onBind, intent=" + intent);
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is built here and not in a field initializer, so onBind must not run before
        // onCreate.
        mBinder = new RecognitionServiceBinder(this);
        CLog.e(TAG, "service onCreate!");
    }

    @Override
    public void onDestroy() {
        CLog.d(TAG, "onDestroy");
        // Clearing the session means a fresh start is accepted if the binder is used again.
        mCurrentCallback = null;
        if (hostResolveService != null) {
            hostResolveService.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * A Handler made with no arguments is tied to the looper of the thread that constructs the
     * service, and events are delivered on that thread.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CLog.d(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case MSG_ON_EVENT:
                    if (msg.what == MSG_ON_EVENT) {
                        try {
                            // An event that arrives when no listener is registered is logged and
                            // dropped, not kept for later.
                            if (mListener != null) {
                                mListener.onEvent(msg.arg1, (Bundle) msg.obj);
                            } else {
                                CLog.e(TAG, "mListener null!!!!!!!!!!!!!");
                            }
                        } catch (RemoteException e) {
                            // A failed remote delivery is only printed; the listener stays
                            // registered.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
}
