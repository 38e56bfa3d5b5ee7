/*
 * Defines a cross-process callback through which a single event (an int code plus an optional
 * Bundle) is delivered over Binder. Stub is the receiving side: it answers descriptor queries and,
 * for the one call code, unpacks the arguments and calls onEvent. Proxy is the sending side: it
 * writes the interface token, the event, a 0/1 presence flag and then the Bundle, and waits for
 * the reply. Both sides must keep this field order, since the parcel is read back in exactly the
 * sequence it was written.
 */
package com.cm.speech.asr;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISpeechRecognizerListener extends IInterface {
    /**
     * callback to the server
     *
     * @param event  event to tell the server what is going on
     * @param params params will be used to pass on some other values
     * @throws RemoteException
     */
    abstract void onEvent(int event, Bundle params)
            throws RemoteException;

    /**
     * Receiving-side base class; a subclass only needs to implement onEvent.
     */
    abstract class Stub extends android.os.Binder implements ISpeechRecognizerListener {
        public static final String DESCRIPTOR = "com.cm.speech.asr.ISpeechRecognizerListener";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface in the same process return
            // it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cm.speech.asr.ISpeechRecognizerListener interface,
         * generating a proxy if needed.
         */
        public static com.cm.speech.asr.ISpeechRecognizerListener asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            // Returns a non-null interface only when the binder lives in this process and was
            // attached with the same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof com.cm.speech.asr.ISpeechRecognizerListener))) {
                return (com.cm.speech.asr.ISpeechRecognizerListener) iin;
            }

            // The binder is remote or of another kind, so calls are marshalled through a proxy
            // instead.
            return new com.cm.speech.asr.ISpeechRecognizerListener.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query so the caller can confirm which
                    // interface this binder implements.
                    reply.writeString(DESCRIPTOR);

                    return true;
                }

                case TRANSACTION_onEvent: {
                    // Rejects a parcel whose leading token differs from DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    int event = data.readInt();
                    Bundle params;

                    // A leading 0 means the sender passed a null Bundle; any other value means a
                    // Bundle follows.
                    if ((0 != data.readInt())) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }

                    this.onEvent(event, params);
                    reply.writeNoException();

                    return true;
                }
            }

            // Unknown codes fall back to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The only call code, so onTransact serves exactly two codes: the descriptor query and
         * this one.
         */
        public static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Sending-side wrapper around a remote binder; it keeps no other state.
         */
        private static class Proxy implements com.cm.speech.asr.ISpeechRecognizerListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEvent(int event, Bundle params) throws RemoteException {
                android.os.Parcel p = android.os.Parcel.obtain();
                android.os.Parcel r = android.os.Parcel.obtain();

                try {
                    p.writeInterfaceToken(DESCRIPTOR);
                    p.writeInt(event);

                    // Writes the same 0/1 presence flag the Stub reads before deciding whether to
                    // unpack a Bundle.
                    if ((null != params)) {
                        p.writeInt(1);
                        params.writeToParcel(p, 0);
                    } else {
                        p.writeInt(0);
                    }

                    // Flags 0 make this a two-way call, so the caller blocks until the remote
                    // onEvent returns.
                    mRemote.transact(TRANSACTION_onEvent, p, r, 0);
                    // Re-throws on this side an exception the remote side reported in the reply.
                    r.readException();
                } finally {
                    // Both parcels are recycled in finally so they go back to the pool even when
                    // transact throws.
                    r.recycle();
                    p.recycle();
                }
            }
        }
    }
}
