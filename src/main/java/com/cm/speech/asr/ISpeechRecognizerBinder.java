package com.cm.speech.asr;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the recognition service (RecognitionService serves it, SpeechRecognizer
 * calls it), written out the way the AIDL tool writes one: Stub for the service side, Proxy for
 * the caller side, one transaction code per method in declaration order.
 */
public interface ISpeechRecognizerBinder extends IInterface {
    void startListening(Intent recognizerIntent) throws RemoteException;

    void stopListening() throws RemoteException;

    void cancel() throws RemoteException;

    void pause(boolean disable) throws RemoteException;

    void resume() throws RemoteException;

    void register(ISpeechRecognizerListener cb) throws RemoteException;

    void unregister(ISpeechRecognizerListener cb) throws RemoteException;

    void setServerUrl(String url) throws RemoteException;

    void setUserParams(String params) throws RemoteException;

    void setLanguage(int numLang) throws RemoteException;

    void setServerPtc(String url) throws RemoteException;

    void setDecodeParam(String params) throws RemoteException;

    void setDisableListener(boolean state) throws RemoteException;

    void enableLocation(boolean enable) throws RemoteException;

    void setEngineType(String engType) throws RemoteException;

    void setQNetUrl(String url) throws RemoteException;

    void setMT(String mt) throws RemoteException;

    void setHost(String host) throws RemoteException;

    boolean isQnetEnable(String bizId, int protocol) throws RemoteException;

    void setProtocol(String protocol) throws RemoteException;

    void offerAudioData(int taskId, int index, byte[] data, int size) throws RemoteException;

    void setUseH2(boolean enable) throws RemoteException;

    void setVad(boolean enable) throws RemoteException;

    void setLogDir(String logDir) throws RemoteException;

    void destroy() throws RemoteException;

    void updateAwakenWord(String word) throws RemoteException;

    void setWakeupThresh(int level, float threshold) throws RemoteException;

    abstract class Stub extends Binder implements ISpeechRecognizerBinder {
        public static final String DESCRIPTOR = "com.cm.speech.asr.ISpeechRecognizerBinder";

        static final int TRANSACTION_startListening = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopListening = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setServerUrl = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setUserParams = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setLanguage = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setServerPtc = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setDecodeParam = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setDisableListener = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_enableLocation = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setEngineType = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setQNetUrl = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setMT = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setHost = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_isQnetEnable = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setProtocol = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_offerAudioData = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setUseH2 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setVad = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setLogDir = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_updateAwakenWord = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setWakeupThresh = IBinder.FIRST_CALL_TRANSACTION + 26;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISpeechRecognizerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISpeechRecognizerBinder) {
                return (ISpeechRecognizerBinder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_startListening: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startListening(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopListening: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopListening();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    this.register(ISpeechRecognizerListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregister(ISpeechRecognizerListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServerUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setServerUrl(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserParams: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setUserParams(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setLanguage(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServerPtc: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setServerPtc(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDecodeParam: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setDecodeParam(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDisableListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setDisableListener(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.enableLocation(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEngineType: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setEngineType(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQNetUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setQNetUrl(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMT: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setMT(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHost: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setHost(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isQnetEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isQnetEnable(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setProtocol: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setProtocol(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_offerAudioData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.offerAudioData(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUseH2: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setUseH2(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVad: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setVad(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLogDir: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setLogDir(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_destroy: {
                    data.enforceInterface(DESCRIPTOR);
                    this.destroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAwakenWord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateAwakenWord(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWakeupThresh: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setWakeupThresh(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISpeechRecognizerBinder {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /** Sends the parcel p (already holding the arguments) and returns the reply. */
            private Parcel call(int code, Parcel p) throws RemoteException {
                Parcel r = Parcel.obtain();
                try {
                    mRemote.transact(code, p, r, 0);
                    r.readException();
                    return r;
                } catch (RemoteException | RuntimeException e) {
                    r.recycle();
                    throw e;
                } finally {
                    p.recycle();
                }
            }

            private static Parcel start() {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken(DESCRIPTOR);
                return p;
            }

            @Override
            public void startListening(Intent recognizerIntent) throws RemoteException {
                Parcel p = start();
                if (recognizerIntent != null) {
                    p.writeInt(1);
                    recognizerIntent.writeToParcel(p, 0);
                } else {
                    p.writeInt(0);
                }
                call(TRANSACTION_startListening, p).recycle();
            }

            @Override
            public void stopListening() throws RemoteException {
                Parcel p = start();
                call(TRANSACTION_stopListening, p).recycle();
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel p = start();
                call(TRANSACTION_cancel, p).recycle();
            }

            @Override
            public void pause(boolean disable) throws RemoteException {
                Parcel p = start();
                p.writeInt(disable ? 1 : 0);
                call(TRANSACTION_pause, p).recycle();
            }

            @Override
            public void resume() throws RemoteException {
                Parcel p = start();
                call(TRANSACTION_resume, p).recycle();
            }

            @Override
            public void register(ISpeechRecognizerListener cb) throws RemoteException {
                Parcel p = start();
                p.writeStrongBinder(cb == null ? null : cb.asBinder());
                call(TRANSACTION_register, p).recycle();
            }

            @Override
            public void unregister(ISpeechRecognizerListener cb) throws RemoteException {
                Parcel p = start();
                p.writeStrongBinder(cb == null ? null : cb.asBinder());
                call(TRANSACTION_unregister, p).recycle();
            }

            @Override
            public void setServerUrl(String url) throws RemoteException {
                Parcel p = start();
                p.writeString(url);
                call(TRANSACTION_setServerUrl, p).recycle();
            }

            @Override
            public void setUserParams(String params) throws RemoteException {
                Parcel p = start();
                p.writeString(params);
                call(TRANSACTION_setUserParams, p).recycle();
            }

            @Override
            public void setLanguage(int numLang) throws RemoteException {
                Parcel p = start();
                p.writeInt(numLang);
                call(TRANSACTION_setLanguage, p).recycle();
            }

            @Override
            public void setServerPtc(String url) throws RemoteException {
                Parcel p = start();
                p.writeString(url);
                call(TRANSACTION_setServerPtc, p).recycle();
            }

            @Override
            public void setDecodeParam(String params) throws RemoteException {
                Parcel p = start();
                p.writeString(params);
                call(TRANSACTION_setDecodeParam, p).recycle();
            }

            @Override
            public void setDisableListener(boolean state) throws RemoteException {
                Parcel p = start();
                p.writeInt(state ? 1 : 0);
                call(TRANSACTION_setDisableListener, p).recycle();
            }

            @Override
            public void enableLocation(boolean enable) throws RemoteException {
                Parcel p = start();
                p.writeInt(enable ? 1 : 0);
                call(TRANSACTION_enableLocation, p).recycle();
            }

            @Override
            public void setEngineType(String engType) throws RemoteException {
                Parcel p = start();
                p.writeString(engType);
                call(TRANSACTION_setEngineType, p).recycle();
            }

            @Override
            public void setQNetUrl(String url) throws RemoteException {
                Parcel p = start();
                p.writeString(url);
                call(TRANSACTION_setQNetUrl, p).recycle();
            }

            @Override
            public void setMT(String mt) throws RemoteException {
                Parcel p = start();
                p.writeString(mt);
                call(TRANSACTION_setMT, p).recycle();
            }

            @Override
            public void setHost(String host) throws RemoteException {
                Parcel p = start();
                p.writeString(host);
                call(TRANSACTION_setHost, p).recycle();
            }

            @Override
            public boolean isQnetEnable(String bizId, int protocol) throws RemoteException {
                Parcel p = start();
                p.writeString(bizId);
                p.writeInt(protocol);
                Parcel r = call(TRANSACTION_isQnetEnable, p);
                try {
                    return r.readInt() != 0;
                } finally {
                    r.recycle();
                }
            }

            @Override
            public void setProtocol(String protocol) throws RemoteException {
                Parcel p = start();
                p.writeString(protocol);
                call(TRANSACTION_setProtocol, p).recycle();
            }

            @Override
            public void offerAudioData(int taskId, int index, byte[] data, int size) throws RemoteException {
                Parcel p = start();
                p.writeInt(taskId);
                p.writeInt(index);
                p.writeByteArray(data);
                p.writeInt(size);
                call(TRANSACTION_offerAudioData, p).recycle();
            }

            @Override
            public void setUseH2(boolean enable) throws RemoteException {
                Parcel p = start();
                p.writeInt(enable ? 1 : 0);
                call(TRANSACTION_setUseH2, p).recycle();
            }

            @Override
            public void setVad(boolean enable) throws RemoteException {
                Parcel p = start();
                p.writeInt(enable ? 1 : 0);
                call(TRANSACTION_setVad, p).recycle();
            }

            @Override
            public void setLogDir(String logDir) throws RemoteException {
                Parcel p = start();
                p.writeString(logDir);
                call(TRANSACTION_setLogDir, p).recycle();
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel p = start();
                call(TRANSACTION_destroy, p).recycle();
            }

            @Override
            public void updateAwakenWord(String word) throws RemoteException {
                Parcel p = start();
                p.writeString(word);
                call(TRANSACTION_updateAwakenWord, p).recycle();
            }

            @Override
            public void setWakeupThresh(int level, float threshold) throws RemoteException {
                Parcel p = start();
                p.writeInt(level);
                p.writeFloat(threshold);
                call(TRANSACTION_setWakeupThresh, p).recycle();
            }

        }
    }
}
