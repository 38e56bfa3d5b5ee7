/*
 * Defines a Binder IPC interface for registering with, reading from and querying an audio service,
 * in the shape of AIDL-generated code. A caller turns an IBinder into an IAudioRecordBinder with
 * Stub.asInterface. Across processes this yields a Proxy, which marshals arguments into a Parcel,
 * calls transact with a numeric code and unpacks the reply. On the serving side, Stub.onTransact
 * matches the code, reads the arguments back in the same order and calls the abstract methods that
 * a subclass implements. Each Proxy method and its onTransact case must write and read fields in
 * identical order, or values arrive misaligned.
 */
package com.cm.speech.ashmem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioRecordBinder extends IInterface {
    abstract class Stub extends Binder implements IAudioRecordBinder {
        public static final String DESCRIPTOR = "com.cm.speech.ashmem.IAudioRecordBinder";
        /**
         * Proxy and onTransact share these codes; a code changed on one side only would be
         * dispatched to the wrong method or fall through to super.onTransact.
         */
        public static final int TRANSACTION_register = 1;
        public static final int TRANSACTION_unregister = 2;
        public static final int TRANSACTION_read = 3;
        public static final int TRANSACTION_loc = 4;
        public static final int TRANSACTION_sendScanDataInfo = 5;


        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the object lives in this process it is returned
         * itself, so calls are direct rather than marshalled; otherwise the remote binder is
         * wrapped in a Proxy.
         */
        public static IAudioRecordBinder asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localIface = binder.queryLocalInterface(DESCRIPTOR);
            if (localIface != null && localIface instanceof IAudioRecordBinder)
                return (IAudioRecordBinder) localIface;
            return new IAudioRecordBinder.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
                int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_register:
                    // Checks the interface token that the Proxy writes first; a mismatch throws
                    // instead of reading misaligned data.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] buffer = data.createByteArray();
                    // Any nonzero int means true; the Proxy sends 1 or 0.
                    boolean oneShotMode = data.readInt() != 0 ? true : false;
                    register(buffer, oneShotMode);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregister:
                    data.enforceInterface(DESCRIPTOR);
                    unregister();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_read:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] b = data.createByteArray();
                    int off = data.readInt();
                    int len = data.readInt();
                    // The array arrives as a copy, so after the implementation fills it the whole
                    // array is written back after the int result for the Proxy to copy into the
                    // caller's buffer.
                    int result = read(b, off, len);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(b);
                    return true;
                case TRANSACTION_loc:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] locData = data.createByteArray();
                    int flag = loc(locData);
                    reply.writeNoException();
                    reply.writeInt(flag);
                    return true;

                case TRANSACTION_sendScanDataInfo:
                    data.enforceInterface(DESCRIPTOR);
                    int sampleRate = data.readInt();
                    int pri = sendScanDataInfo(sampleRate);
                    reply.writeNoException();
                    reply.writeInt(pri);
                    return true;

            }
            // Codes not matched above get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAudioRecordBinder {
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
            public void register(byte[] buffer, boolean oneShotMode) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buffer);
                    _data.writeInt(oneShotMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Reads the status header written by the Stub and throws here if the remote
                    // side reported an exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int read(byte[] b, int off, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(b);
                    _data.writeInt(off);
                    _data.writeInt(len);
                    mRemote.transact(Stub.TRANSACTION_read, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the returned bytes into b, so the caller sees what the remote read()
                    // produced; Parcel.readByteArray needs the reply array to have b's length.
                    _reply.readByteArray(b);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int loc(byte[] b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(b);
                    mRemote.transact(Stub.TRANSACTION_loc, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException succeeds, matching the order in
                    // which onTransact writes the status and then the flag.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendScanDataInfo(int sampleRate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sampleRate);
                    mRemote.transact(Stub.TRANSACTION_sendScanDataInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * The Stub calls this with the byte array and the int flag taken from a register transaction.
     */
    void register(byte[] audioSourceBuffer, boolean recordMemoryPcm) throws RemoteException;

    void unregister() throws RemoteException;

    /**
     * Over Binder, the returned int and the whole array b both travel back to the caller.
     */
    int read(byte[] b, int off, int len) throws RemoteException;

    int loc(byte[] b) throws RemoteException;

    /**
     * Carries one int to the service and one int back, both as plain Parcel ints.
     */
    int sendScanDataInfo(int sampleRate) throws RemoteException;

}
